package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its end, and tells the screen to hide its
 * button on scrolling down and show it on scrolling up.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            onHide();
        } else if (dy < 0) {
            onShow();
        }
        int visibleCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage() && visibleCount + firstVisible >= itemCount && firstVisible >= 0
                && itemCount < getTotalCount()) {
            loadMoreItems();
        }
    }

    public abstract void loadMoreItems();

    public abstract int getTotalCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void onHide();

    public abstract void onShow();
}
