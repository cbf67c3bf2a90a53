// Stand-in for Google Play services (com.google.android.gms.plus.PlusShare): builds a plain
// ACTION_SEND share intent (text and link, optional image stream) that any share target handles.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {
        private String type;
        private Uri stream;
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setStream(Uri stream) {
            this.stream = stream;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            if (stream != null) {
                intent.putExtra(Intent.EXTRA_STREAM, stream);
            }
            StringBuilder sb = new StringBuilder();
            if (text != null) {
                sb.append(text);
            }
            if (contentUrl != null) {
                // The link joins the text after a space; the real builder sends it as its own
                // extra to the Google+ app.
                sb.append(sb.length() > 0 ? " " : "").append(contentUrl);
            }
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            return intent;
        }
    }
}
