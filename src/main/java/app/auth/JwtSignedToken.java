package app.auth;

import com.google.api.client.auth.openidconnect.IdToken;
import com.google.api.client.json.webtoken.JsonWebSignature;


/**
 * Adds no behaviour of its own; all four constructor arguments go unchanged to IdToken.
 */
public class JwtSignedToken extends IdToken {
    public JwtSignedToken(JsonWebSignature.Header header, IdToken.Payload payload, byte[] signatureBytes, byte[] signedContentBytes) {
        super(header, payload, signatureBytes, signedContentBytes);
    }
}
