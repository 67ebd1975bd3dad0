package com.garmelix.status_app.fragment;

/**
 * The "Saved" tab: lists the statuses saved from the full view the same way as the status tab.
 */
public class WhatsappSavedFragment extends WhatsappStatusFragment {
    /**
     * This reuses the status listing for the SavedStatus folder. isStatus 0 marks its items as
     * already saved.
     */
    public WhatsappSavedFragment() {
        folderName = "SavedStatus";
        isStatus = 0;
    }
}
