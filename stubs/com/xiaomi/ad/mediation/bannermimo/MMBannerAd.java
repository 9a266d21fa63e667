package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for a Xiaomi banner: a solid orange placeholder with a word, put into the configured
 * container. A click on it closes it, as the real close button would.
 */
public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdRenderFail(int errorCode, String message);

        void onAdShow();

        void onAdDismissed();
    }

    private final ViewGroup container;
    private TextView view;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(final AdBannerActionListener listener) {
        view = new TextView(container.getContext());
        view.setText("AD");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 152, 0));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                container.removeView(view);
                listener.onAdDismissed();
            }
        });
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        container.removeView(view);
    }
}
