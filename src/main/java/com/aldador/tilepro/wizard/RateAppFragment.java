/*
 * Final wizard page with two buttons: one opens the app's store listing through an ACTION_VIEW
 * intent, the other finishes the wizard activity. It writes nothing to the preferences.
 */
package com.aldador.tilepro.wizard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldador.tilepro.R;

/**
 * "Rate App" page for OOBE wizard flow.
 */
public final class RateAppFragment extends WizardPageFragment implements View.OnClickListener {
    private View storeButton;
    private View closeButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        
        storeButton = root.findViewById(R.id.store_button);
        closeButton = root.findViewById(R.id.close_button);
        
        storeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        return root;
    }
    
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Override
    public final void onClick(View v) {
        // Buttons are told apart by identity with the fields set in onCreateView; clicks from any
        // other view are ignored.
        if (v == storeButton) {
            Intent viewStore = new Intent(Intent.ACTION_VIEW);
            viewStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.aldador.tilepro"));
            // The wizard is not finished here, so it stays in the back stack behind the store
            // page.
            startActivity(viewStore);
            
        } else if (v == closeButton) {
            // Finishing the host activity ends the whole wizard, not just this page.
            getActivity().finish();
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.xml.wizard_rate_page;
    }
}
