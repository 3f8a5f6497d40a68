/*
 * Opens the comment screen and ServiceTestActivity on their own with Robolectric.setupActivity,
 * without going through the web view. For the comment screen it checks the character counter and
 * the result left by submit and by close.
 */
package com.yc.ycwebviewsdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.ycwebviewsdk.activity.WebSendCommentActivity;
import com.yc.ycwebviewsdk.test.ServiceTestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other screens. */
public class ScreensTest extends WebViewTestBase {

    /**
     * The counter reads length/300字, so "很好看" gives 3/300字. After 301 characters are set it must
     * still read 3/300字, the count from before.
     */
    @Test
    public void commentPageCountsCharactersSubmitsOrCloses() {
        WebSendCommentActivity comment = Robolectric.setupActivity(WebSendCommentActivity.class);
        TextView limit = comment.findViewById(R.id.tv_limit);
        comment.etComment.setText("很好看");
        assertEquals("3/300字", limit.getText().toString());
        char[] tooLong = new char[301];
        Arrays.fill(tooLong, 'a');
        comment.etComment.setText(new String(tooLong));
        assertEquals("3/300字", limit.getText().toString());

        comment.etComment.setText("很好看");
        comment.findViewById(R.id.btn_submit).performClick();
        assertTrue(comment.isFinishing());
        // Submit leaves result code 1312 rather than RESULT_OK, with the text in the comment
        // extra. This is the pair that SchemeLinkTest feeds back to WebViewActivity.
        assertEquals(1312, shadowOf(comment).getResultCode());
        assertEquals("很好看", shadowOf(comment).getResultIntent().getStringExtra("comment"));

        WebSendCommentActivity closed = Robolectric.setupActivity(WebSendCommentActivity.class);
        closed.findViewById(R.id.btn_close).performClick();
        assertTrue(closed.isFinishing());
        // Close finishes with RESULT_CANCELED and no data intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertNull(shadowOf(closed).getResultIntent());
    }

    @Test
    public void serviceTestActivityShowsItsLayout() {
        ServiceTestActivity service = Robolectric.setupActivity(ServiceTestActivity.class);
        // The content view must hold exactly one child, the activity's own layout.
        assertEquals(1, ((ViewGroup) service.findViewById(android.R.id.content)).getChildCount());
    }
}
