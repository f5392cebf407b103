package app.notice;

/**
 * Remembers that the notice about an unsupported app version was shown for this version.
 */
public interface VersionNoticeTracker {

    void markShown();
}
