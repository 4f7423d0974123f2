// Stand-in for com.stfalcon.imageviewer.StfalconImageViewer (served by no registry): show() opens a
// plain full-screen Dialog with one ImageView filled by the caller's loader.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public class StfalconImageViewer {
    public interface ImageLoader<T> {
        void loadImage(ImageView imageView, T image);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> loader;
        private int startPosition;
        private int backgroundColor;
        private OnDismissListener dismissListener;

        public Builder(Context context, List<T> images, ImageLoader<T> loader) {
            this.context = context;
            this.images = images;
            this.loader = loader;
        }

        public Builder<T> withStartPosition(int position) {
            startPosition = position;
            return this;
        }

        /**
         * Ignores the view: the library animates the viewer open from it and back on close, while
         * this stub opens with no transition.
         */
        public Builder<T> withTransitionFrom(ImageView imageView) {
            return this;
        }

        /**
         * Ignores the flag, which in the library hides the status bar while the viewer shows.
         */
        public Builder<T> withHiddenStatusBar(boolean hidden) {
            return this;
        }

        public Builder<T> withBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder<T> withDismissListener(OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public void show() {
            Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(backgroundColor);
            imageView.setOnClickListener(v -> dialog.dismiss());
            if (startPosition < images.size()) {
                loader.loadImage(imageView, images.get(startPosition));
            }
            dialog.setContentView(imageView);
            if (dismissListener != null) {
                dialog.setOnDismissListener(d -> dismissListener.onDismiss());
            }
            dialog.show();
        }
    }
}
