/*
 * Rebuilds the FAQ list on each state change. It shows the spinner while loading and a toast on
 * error. When data is present, it inflates one row per item and chains the rows top to bottom in a
 * ConstraintLayout. A tap on a row folds or unfolds that row's answer through the activity.
 */
package com.norvira.account.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.norvira.R;
import com.norvira.data.api.json.ContentItemJson;

import java.util.List;

import app.core.data.Resource;
import app.core.data.ResourceStatus;

/** Shows the FAQ: one item per question, stacked in the content layout, its answer folded. */
public final class HelpFaqStateObserver<T> implements Observer<T> {
    private final HelpFaqActivity activity;

    public HelpFaqStateObserver(HelpFaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(T value) {
        Resource<List<ContentItemJson>> resource = (Resource<List<ContentItemJson>>) value;
        HelpFaqActivity.getLoadingView(activity).setVisibility(resource.status == ResourceStatus.LOADING ? View.VISIBLE : View.GONE);
        if (resource.status == ResourceStatus.ERROR) Toast.makeText(activity, R.string.help_faq_error, Toast.LENGTH_LONG).show();
        // ERROR and LOADING carry null data, so the rows already on screen stay as they are.
        if (resource.data == null) return;
        ConstraintLayout content = (ConstraintLayout) activity.contentLayout.getValue();
        // Clearing first stops a second SUCCESS from stacking a duplicate list under the old one.
        content.removeAllViews();
        View previous = null;
        for (ContentItemJson item : resource.data) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_help_faq, content, false);
            // Each row needs its own id so the next row can anchor to it; inflated rows would
            // otherwise share one id.
            view.setId(View.generateViewId());
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // The first row pins to the parent's top and each later row to the previous row's
            // bottom. With three items, row 3 sits under row 2, which sits under row 1. An empty
            // list leaves the layout blank.
            if (previous == null) params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            else params.topToBottom = previous.getId();
            ((TextView) view.findViewById(R.id.help_faq_item_question)).setText(item.getTitle().getContent());
            TextView answer = view.findViewById(R.id.help_faq_item_answer);
            answer.setText(item.getText().getContent());
            ImageView arrow = view.findViewById(R.id.help_faq_item_arrow);
            // answer and arrow are captured for each row, so a tap toggles only its own row.
            view.setOnClickListener(v -> HelpFaqActivity.toggleVisibility(activity, answer, arrow));
            content.addView(view);
            previous = view;
        }
    }
}
