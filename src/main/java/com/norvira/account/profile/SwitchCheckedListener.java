/*
 * Reacts to the three preference switches, choosing its behavior by the index given at
 * construction. The newsletter switch starts an update coroutine on the view model's scope. The
 * email and SMS switches send both channel flags together, reading the partner switch from the
 * activity. target must be an AccountProfileCommunicationActivity, otherwise the cast fails when a
 * switch changes.
 */
package com.norvira.account.profile;

import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.lifecycle.ViewModelKt;

import app.core.data.Resource;
import app.core.data.ResourceStatus;
import app.shared.ui.communication.CommunicationViewModel;
import app.shared.ui.communication.UpdateCommunicationJob;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// index 0: newsletter switch, 1: email reminder switch, 2: SMS reminder switch
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final Object target;

    public SwitchCheckedListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.index == 0) {
            CommunicationViewModel viewModel = AccountProfileCommunicationActivity.getViewModel((AccountProfileCommunicationActivity) this.target);
            Resource resource = viewModel.state.getValue();
            // A newsletter toggle while the state is LOADING starts no new update; a null state or
            // any other status lets the update launch.
            if ((resource != null ? resource.status : null) != ResourceStatus.LOADING) {
                // viewModelScope cancels the job when the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateCommunicationJob(viewModel, isChecked, null));
            }
        } else if (this.index == 1) {
            CommunicationViewModel viewModel = AccountProfileCommunicationActivity.getViewModel((AccountProfileCommunicationActivity) this.target);
            SwitchMaterial smsSwitch = AccountProfileCommunicationActivity.getSmsSwitch((AccountProfileCommunicationActivity) this.target);
            // Example: with the SMS switch on, turning email off sends updateChannels(false,
            // true).
            viewModel.updateChannels(isChecked, smsSwitch.isChecked());
        } else if (this.index == 2) {
            CommunicationViewModel viewModel = AccountProfileCommunicationActivity.getViewModel((AccountProfileCommunicationActivity) this.target);
            SwitchMaterial emailSwitch = AccountProfileCommunicationActivity.getEmailSwitch((AccountProfileCommunicationActivity) this.target);
            viewModel.updateChannels(emailSwitch.isChecked(), isChecked);
        } else {
            // Any other index throws a NullPointerException.
            throw null;
        }
    }
}
