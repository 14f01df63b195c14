package com.lordero.taskease.locationaware.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lordero.taskease.data.dao.ContentTypeDao;
import com.lordero.taskease.locationaware.ui.Dialog.ContactActionDialog;

import java.util.Locale;

/**
 * The action beside a form field whose content type asks for one (a phone number, an e-mail
 * address, a web address, a place): the button, and what it does with the field's text.
 */
public final class ActionUtils {

    private ActionUtils() {
    }

    /** The content type's name in ContentTypeTbl, lower case, or "" when it has none. */
    private static String contentName(String contentType) {
        try {
            String name = ContentTypeDao.getContentName(Integer.parseInt(contentType));
            return name == null ? "" : name.toLowerCase(Locale.US);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * The button at the right of a field's row, showing its content type's action. Its tag holds
     * the content type, which the click hands to performAction.
     */
    public static View createActionView(Context context, int contentType) {
        String name = contentName(String.valueOf(contentType));
        int icon = android.R.drawable.ic_menu_view;
        if (name.contains("phone") || name.contains("mobile")) {
            icon = android.R.drawable.sym_action_call;
        } else if (name.contains("mail")) {
            icon = android.R.drawable.sym_action_email;
        } else if (name.contains("address") || name.contains("location")) {
            icon = android.R.drawable.ic_menu_mapmode;
        }
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        button.setTag(String.valueOf(contentType));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Acts on a field's text by its content type: a phone number is called or sent a message
     * (the user chooses), an e-mail address gets a mail, a place is shown on a map, and anything
     * else is opened as a web address.
     */
    public static void performAction(Context context, String contentType, String value) {
        if (value == null || value.trim().equals("")) {
            Toast.makeText(context, "Nothing entered", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = contentName(contentType);
        if (name.contains("phone") || name.contains("mobile")) {
            ContactActionDialog dialog = new ContactActionDialog(context);
            dialog.setPhoneNumber(value.trim());
            dialog.show();
            return;
        }
        Intent intent;
        if (name.contains("mail")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value.trim()));
        } else if (name.contains("address") || name.contains("location")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(value.trim())));
        } else {
            String url = value.trim().contains("://") ? value.trim() : "http://" + value.trim();
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application for " + value, Toast.LENGTH_SHORT).show();
        }
    }
}
