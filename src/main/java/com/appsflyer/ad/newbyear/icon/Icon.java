/*
 * Builds an ad icon of a given pixel size: an image that fills the view, loaded from imageUrl with
 * Glide when it is set, and, when there is a title, a single-line black caption aligned to the
 * image's bottom. width and height are stored before buildContent runs, because the placement
 * rules compare them.
 */
package com.appsflyer.ad.newbyear.icon;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.rcommonlib.glide.Glide;
import util.codec.XorCipher;

public class Icon extends RelativeLayout {
    private AdConfig ad;
    private int width;
    private int height;
    /**
     * Leaves ad null, so buildContent is never called and the view stays empty.
     */
    public Icon(Context context) {
        super(context);
    }

    private void buildContent(final Context context) {
        if (ad == null) {
            return;
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (this.width > this.height) {
            // 宽大于高，水平居中
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (this.width < this.height) {
            // 宽小于高，垂直居中
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // 宽等于高，居中
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        ImageView imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        // With an empty imageUrl the ImageView is still added, without an image, so the caption
        // still has something to align to.
        if (!TextUtils.isEmpty(ad.imageUrl)) {
            Glide.with(context).load(ad.imageUrl).into(imageView);
        }
        addView(imageView, layoutParams);
        if (!TextUtils.isEmpty(ad.title)) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // For a tall icon the caption is raised by half the extra height. For example, width
            // 100 and height 160 give a 30px bottom margin, the gap below a centred 100 by 100
            // square.
            if (width < height) {
                params.bottomMargin = (height - width) / 2;
            }
            TextView title = new TextView(context);
            title.setSingleLine(true);
            // The ellipsize mode comes from TruncateAt.valueOf on a decoded name, which throws
            // IllegalArgumentException for an unknown name.
            title.setEllipsize(TextUtils.TruncateAt.valueOf(XorCipher.xorDecode(new byte[]{}, "")));
            title.setTextColor(Color.BLACK);
            title.setText(ad.title);
            addView(title, params);
        }

    }
    public Icon(Context context, AdConfig ad, int width, int height) {
        super(context);
        this.ad = ad;
        this.width = width;
        this.height = height;
        buildContent(context);
    }
}
