package app.model.feed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shopping.limeroad.seller.R;

import app.util.AppUtils;

import i.m.b.f0;

/**
 * Bottom sheet that previews a share to one app chosen by package name, or to any app when no
 * package is given. The arguments are "param1", a ShareItem, and "param2", the package name.
 */
public class ShareBottomSheetFragment extends j.c.a.d.g.e {

    public ShareItem params;
    public String sharePackage;
    public Context context;
    public static final int DEFAULT_STYLE = 0;
    public View.OnClickListener shareListener;

    @Override
    public Dialog R0(Bundle savedInstanceState) {
        // Uses the theme that c0 stores in d0. BottomSheetExpandListener then sets the sheet to
        // state 3 when it is shown.
        Dialog dialog = new j.c.a.d.g.d(A(), d0);
        dialog.setOnShowListener(BottomSheetExpandListener.instance);
        return dialog;
    }

    @Override
    public void c0(Bundle savedInstanceState) {
        super.c0(savedInstanceState);
        if (f0.N(2)) {
            Log.d("FragmentManager", "Setting style and theme for DialogFragment " + this + " to 0, 2131821078");
        }
        // Style 0 with the transparent theme, the same pair reported by the log line above.
        c0 = DEFAULT_STYLE;
        d0 = R.style.TransparentBottomSheetDialogTheme;
        // Without arguments, params and sharePackage both stay null, and u0 dereferences params in
        // every branch that reads it.
        Bundle arguments = this.j_3;
        if (arguments != null) {
            params = (ShareItem) arguments.getParcelable("param1");
            sharePackage = this.j_3.getString("param2");
        }
    }

    @Override
    public View f0(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_video_share, container, false);
    }

    @Override
    public void g0() {
        G = true;
    }

    @Override
    public void u0(View view, Bundle savedInstanceState) {
        Button button = view.findViewById(R.id.btn_proceed);
        ImageView shareImage = view.findViewById(R.id.share_image);
        TextView sharingHeader = view.findViewById(R.id.sharing_header);
        TextView headerText = view.findViewById(R.id.header_text);
        view.findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        // A switch on a null String throws, so the null case takes the separate generic branch.
        if (sharePackage != null) {
            // A package not listed matches no case. The image is still shown, but the button and
            // header keep their layout text.
            switch (sharePackage) {
                // Business and regular WhatsApp share one look. This branch puts the trimmed
                // imageUrl into the header.
                case "com.whatsapp.w4b":
                case "com.whatsapp":
                    shareImage.setImageDrawable(i.i.c.a.c(context, R.drawable.whatsapp_with_text));
                    button.setText(context.getString(R.string.share_on_whatsapp));
                    if (AppUtils.isNotEmpty(params.imageUrl)) {
                        headerText.setText(params.imageUrl.trim());
                    }

                    break;
                case "com.instagram.android":
                    shareImage.setImageDrawable(i.i.c.a.c(context, R.drawable.instagram_text));
                    button.setText(context.getString(R.string.share_on_instagram));
                    if (AppUtils.isNotEmpty(params.title)) {
                        headerText.setText(params.title.trim());
                    }
                    break;
                case "com.facebook.katana":
                case "com.facebook.lite":
                    shareImage.setImageDrawable(i.i.c.a.c(context, R.drawable.fb_with_text));
                    button.setText(context.getString(R.string.share_on_facebook));
                    if (AppUtils.isNotEmpty(params.subtitle)) {
                        headerText.setText(params.subtitle.trim());
                    }
                    break;
            }
            shareImage.setVisibility(View.VISIBLE);
        } else {
            sharingHeader.setText(context.getString(R.string.share_selected_products));
            shareImage.setVisibility(View.GONE);
            button.setText(context.getString(R.string.open_apps));
            if (AppUtils.isNotEmpty(params.imageUrl)) {
                // Unlike the app branches, this text is not trimmed.
                headerText.setText(params.imageUrl);
            }
        }

        // A null shareListener leaves the button with no click action.
        button.setOnClickListener(shareListener);
    }

    @Override
    public void Z(Context context) {
        super.Z(context);
        // u0 reads this context for drawables and strings, so it must be set here before u0 runs.
        this.context = context;
    }
}
