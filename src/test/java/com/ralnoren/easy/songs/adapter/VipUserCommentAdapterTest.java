/*
 * Binds one view holder twice, as a RecyclerView does when a row is recycled. The first bind is a
 * comment without userName and userAge, the second a comment with both, so views hidden by the
 * first bind must be made visible again by the second. The holder comes straight from
 * onCreateViewHolder with a FrameLayout parent and view type 1, with no RecyclerView involved. The
 * Activity only provides the context for that parent.
 */
package com.ralnoren.easy.songs.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnoren.easy.songs.model.VipPriceResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The user comments of the VIP page (VipUserCommentAdapter): a row scrolled away is bound again
 * for another comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipUserCommentAdapterTest {

    @Test
    public void rowOfACommentWithoutNameAndAgeReusedForOneWithThemShowsThem() {
        List<VipPriceResponse.VipCommentResponse.VipCommentItem> comments = new Gson().fromJson(
                "[{\"comment\":\"好用\"},{\"comment\":\"很开心\",\"userName\":\"小鹿\",\"userAge\":\"22\"}]",
                new TypeToken<List<VipPriceResponse.VipCommentResponse.VipCommentItem>>() { }.getType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipUserCommentAdapter adapter = new VipUserCommentAdapter(comments);
        // The cast holds because the adapter's holders are BaseViewHolder, which offers getView
        // for the checks below.
        BaseViewHolder row = (BaseViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 1);

        adapter.onBindViewHolder(row, 0);
        // Binding position 1 into the row already bound to position 0 is the recycled case under
        // test.
        adapter.onBindViewHolder(row, 1);

        TextView name = row.getView(R.id.voice_item_layout_vip_user_comment_user_name);
        TextView age = row.getView(R.id.voice_item_layout_vip_user_comment_user_age);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("小鹿", name.getText().toString());
        assertEquals(View.VISIBLE, age.getVisibility());
        // The adapter turns the raw "22" into this text.
        assertEquals("22岁", age.getText().toString());
    }
}
