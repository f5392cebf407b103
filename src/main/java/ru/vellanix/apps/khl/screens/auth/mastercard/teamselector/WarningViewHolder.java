/*
 * View holder for the top warning row: it inflates its layout and shows one of two strings, chosen
 * by the reselect flag, with the team name formatted into it.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.teamselector;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.mirerix.khl.R;

final class WarningViewHolder extends RecyclerView.ViewHolder {
    private TextView warningText = (TextView) itemView.findViewById(R.id.text);
    /**
     * Null until the first bind, so the first call always sets the text.
     */
    private Boolean lastReselectFlag;
    private String lastTeamName;

    WarningViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.mastercard_team_chooser_warning_item, parent, false));
    }

    void bindWarning(boolean reselect, String name) {
        // The text is rebuilt only when the flag changed or the name is a different reference from
        // the last bind.
        if (lastReselectFlag == null || lastReselectFlag != reselect || lastTeamName != name) {
            lastReselectFlag = reselect;
            lastTeamName = name;
            final int textId = reselect ? R.string.mastercard_team_chooser_reselect_warning : R.string.mastercard_team_chooser_warning;
            // The name is passed as the format argument of the chosen string resource.
            final String warningText = itemView.getContext().getString(textId, name);
            this.warningText.setText(warningText);
        }
    }
}
