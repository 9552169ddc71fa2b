package app.auth;

import com.google.api.client.auth.openidconnect.IdToken;
import com.google.api.client.json.webtoken.JsonWebSignature;

import workdb.j_2;

/**
 * Adds no behaviour of its own; all four constructor arguments go unchanged to j_2.
 */
public class JwtSignedToken extends j_2 {
    public JwtSignedToken(JsonWebSignature.Header header, IdToken.Payload payload, byte[] signatureBytes, byte[] signedContentBytes) {
        super(header, payload, signatureBytes, signedContentBytes);
    }
}
