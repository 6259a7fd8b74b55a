package yt.deephost.onesignalpush.libs;

/** The delegate type ObjectUtils holds. */
public interface Host {
}
