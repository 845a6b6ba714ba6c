package app.android.com.secucloudkav.custom_views;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import app.android.com.secucloudkav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpandableViewTest {

    @Test
    public void headerClickOpensAndClosesTheBody() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ExpandableView card = new ExpandableView(activity);
        View body = card.findViewById(R.id.rl_expandable);
        assertEquals(View.GONE, body.getVisibility());

        card.findViewById(R.id.header).performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        card.findViewById(R.id.header).performClick();
        assertEquals(View.GONE, body.getVisibility());
    }
}
