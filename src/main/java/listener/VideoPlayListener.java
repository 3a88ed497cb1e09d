package listener;

import com.obbevel.mygold.drama.DramaItem;

/** Playback events of a drama episode view. */
public interface VideoPlayListener {
    default void onVideoStart(DramaItem videoInfo) {
    }

    default void onVideoPause(DramaItem videoInfo) {
    }

    default void onVideoResume(DramaItem videoInfo) {
    }

    default void onVideoComplete(DramaItem videoInfo) {
    }

    default void onVideoError(DramaItem videoInfo) {
    }

    default void onVideoRendered(DramaItem videoInfo) {
    }

    default void onVideoSelected(DramaItem videoInfo) {
    }

    default void onLockedItemClick(DramaItem videoInfo) {
    }
}
