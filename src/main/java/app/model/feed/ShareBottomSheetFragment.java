/*
 * Shows a share bottom sheet whose image, button text and header depend on the target app's
 * package name. onAttach keeps the context, and onCreate applies the transparent theme and reads
 * the ShareItem and package from the arguments. onCreateDialog makes the sheet open fully
 * expanded, and onViewCreated fills the views from the values read earlier. The caller supplies
 * shareListener for the proceed button, and the close button dismisses the sheet.
 */
package app.model.feed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.shopping.limeroad.seller.R;

import app.util.AppUtils;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShareBottomSheetFragment extends BottomSheetDialogFragment {

    public ShareItem params;
    public String sharePackage;
    public Context context;
    /**
     * Set by the caller and attached to the proceed button in onViewCreated. If it is still null
     * at that point, the button gets no click handler.
     */
    public View.OnClickListener shareListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the theme that onCreate sets. BottomSheetExpandListener then sets the sheet to
        // the expanded state when it is shown.
        Dialog dialog = new BottomSheetDialog(getContext(), getTheme());
        dialog.setOnShowListener(BottomSheetExpandListener.instance);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The normal style with the transparent theme.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme);
        // Without arguments, params and sharePackage both stay null, and onViewCreated dereferences params in
        // every branch that reads it.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            params = (ShareItem) arguments.getParcelable("param1");
            sharePackage = this.getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // view itself.
        return inflater.inflate(R.layout.bottom_sheet_video_share, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Button button = view.findViewById(R.id.btn_proceed);
        ImageView shareImage = view.findViewById(R.id.share_image);
        TextView sharingHeader = view.findViewById(R.id.sharing_header);
        TextView headerText = view.findViewById(R.id.header_text);
        view.findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        // A non-null package selects an app-specific image, button text and header. A null package
        // shows a generic header, hides the image and sets the button to open apps.
        if (sharePackage != null) {
            switch (sharePackage) {
                // Both WhatsApp packages share this branch, and the header shows params.imageUrl,
                // trimmed, when it is non-empty.
                case "com.whatsapp.w4b":
                case "com.whatsapp":
                    shareImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.whatsapp_with_text));
                    button.setText(context.getString(R.string.share_on_whatsapp));
                    if (AppUtils.isNotEmpty(params.imageUrl)) {
                        headerText.setText(params.imageUrl.trim());
                    }

                    break;
                case "com.instagram.android":
                    shareImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.instagram_text));
                    button.setText(context.getString(R.string.share_on_instagram));
                    if (AppUtils.isNotEmpty(params.title)) {
                        headerText.setText(params.title.trim());
                    }
                    break;
                // Both Facebook packages share this branch, which fills the header from
                // params.subtitle.
                case "com.facebook.katana":
                case "com.facebook.lite":
                    shareImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fb_with_text));
                    button.setText(context.getString(R.string.share_on_facebook));
                    if (AppUtils.isNotEmpty(params.subtitle)) {
                        headerText.setText(params.subtitle.trim());
                    }
                    break;
            }
            // A package that matches no case keeps the layout's default image, button text and
            // header, and the image is still made visible.
            shareImage.setVisibility(View.VISIBLE);
        } else {
            sharingHeader.setText(context.getString(R.string.share_selected_products));
            shareImage.setVisibility(View.GONE);
            button.setText(context.getString(R.string.open_apps));
            // Unlike the app branches, this one shows imageUrl without trimming.
            if (AppUtils.isNotEmpty(params.imageUrl)) {
                headerText.setText(params.imageUrl);
            }
        }

        button.setOnClickListener(shareListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onViewCreated reads this context for drawables and strings, so it must be set here before it runs.
        this.context = context;
    }
}
