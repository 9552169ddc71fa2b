package core.base;

import com.google.api.client.util.r_2;

/**
 * Declares nothing itself; subclasses inherit only what r_2 provides.
 */
public abstract class AbstractHttpUtil extends r_2 {
}
