package androidx.recyclerview.widget;

import android.content.Context;

/**
 * LinearLayoutManager that re-exposes its package-private anchor hook: subclasses outside this
 * package get onAnchorReady with the chosen anchor, and may move it before the layout fills from
 * it.
 */
public class OpenLinearLayoutManager extends LinearLayoutManager {

    public OpenLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    void onAnchorReady(RecyclerView.Recycler recycler, RecyclerView.State state,
                       AnchorInfo anchorInfo, int firstLayoutItemDirection) {
        super.onAnchorReady(recycler, state, anchorInfo, firstLayoutItemDirection);
        onAnchorReady(recycler, state, new Anchor(anchorInfo), firstLayoutItemDirection);
    }

    /**
     * Called once the anchor of a layout pass is chosen; does nothing here.
     */
    protected void onAnchorReady(RecyclerView.Recycler recycler, RecyclerView.State state,
                                 Anchor anchor, int firstLayoutItemDirection) {
    }

    /**
     * The anchor of one layout pass: adapter position, its coordinate, and whether the layout
     * runs from the end.
     */
    public static class Anchor {
        private final AnchorInfo info;

        Anchor(AnchorInfo info) {
            this.info = info;
        }

        public int getPosition() {
            return info.mPosition;
        }

        public void setPosition(int position) {
            info.mPosition = position;
        }

        public int getCoordinate() {
            return info.mCoordinate;
        }

        public void setCoordinate(int coordinate) {
            info.mCoordinate = coordinate;
        }

        public boolean getLayoutFromEnd() {
            return info.mLayoutFromEnd;
        }

        public void setLayoutFromEnd(boolean layoutFromEnd) {
            info.mLayoutFromEnd = layoutFromEnd;
        }
    }
}
