/*
 * Checks the footer lifecycle on a wrapped three-row adapter. A Normal state on a list with no
 * footer adds nothing. TheEnd adds a LoadingFooter as a fourth item showing its end view. A later
 * Normal keeps the footer but hides that view.
 */
package cn.bridabex.www.toolslib.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bridabex.www.toolslib.R;
import cn.bridabex.www.toolslib.widget.recyclerview.utils.RecyclerViewStateUtils;
import cn.bridabex.www.toolslib.widget.recyclerview.widget.LoadingFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The list "end" footer: the first non-normal state adds a LoadingFooter after the rows, later states update it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewStateUtilsTest {

    @Test
    public void footerShowsTheEndAfterRowsThenHidesOnNormal() {
        Context ctx = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(ctx);
        // The inner adapter has three blank TextView rows. The wrapper counts footers and places
        // them after those rows.
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup p, int t) { return new RecyclerView.ViewHolder(new TextView(ctx)) { }; }
            @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int pos) { }
            @Override public int getItemCount() { return 3; }
        });
        rv.setAdapter(adapter);

        RecyclerViewStateUtils.setFooterViewState(rv, LoadingFooter.State.Normal);
        // Normal is the state that adds no footer when none exists yet.
        assertEquals(0, adapter.getFooterViewsCount());

        RecyclerViewStateUtils.setFooterViewState(rv, LoadingFooter.State.TheEnd);
        // 3 rows + 1 footer = 4 items.
        assertEquals(4, adapter.getItemCount());
        LoadingFooter footer = (LoadingFooter) adapter.getFooterView();
        assertEquals(LoadingFooter.State.TheEnd, footer.getState());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.toolslib_footer_end).getVisibility());
        // Position 3 has the footer's view type, and creating a holder for it must return that
        // same footer view, not a new one.
        assertTrue(adapter.onCreateViewHolder(rv, adapter.getItemViewType(3)).itemView == footer);

        RecyclerViewStateUtils.setFooterViewState(rv, LoadingFooter.State.Normal);
        // The footer stays attached (count still 1) and only its end view is hidden, so a later
        // state updates the same footer.
        assertEquals(1, adapter.getFooterViewsCount());
        assertEquals(View.GONE, footer.findViewById(R.id.toolslib_footer_end).getVisibility());
    }
}
