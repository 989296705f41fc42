package lornevia.theme;

/**
 * The callback the keyboard's service answers an apply request through.
 */
public abstract class ShareCallback extends IShareCallback.Stub {
}
