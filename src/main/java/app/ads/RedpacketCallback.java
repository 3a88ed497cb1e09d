package app.ads;

/** Passed along with a red packet being opened; the red packet code takes it but never calls it. */
public interface RedpacketCallback {
}
