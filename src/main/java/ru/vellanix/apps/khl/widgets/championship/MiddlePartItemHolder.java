/*
 * Builds one middle-part data row in code: a TableRow of themed number cells in the same column
 * order as the middle header, with a points column only when asked for. bind then fills every cell
 * from a Team and switches fonts and the activated state to mark the highlighted row. The created
 * row is exposed through row so the table can add it and store this holder in its tag.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

class MiddlePartItemHolder {

    /**
     * The TableRow built in the constructor; the table adds it to its middle part.
     */
    final View row;

    private final FontTextView wins;
    private final FontTextView overtimeWins;
    private final FontTextView bulletWins;
    private final FontTextView overtimeLosses;
    private final FontTextView bulletLosses;
    private final FontTextView emptyNetLosses;
    private final FontTextView losses;
    private final FontTextView goals;
    private final FontTextView points;  // null, если столбец очков не показываем

    /**
     * Read before any cell is created, because createCell applies it as the left and right margin.
     */
    private final int cellMargin;

    /**
     * showPoints must match the header mode: with it the row has nine cells, without it eight, and
     * cells line up with header columns only when the counts agree.
     */
    public MiddlePartItemHolder(final ViewGroup container, final boolean showPoints) {
        final Context ctx = container.getContext();

        final Resources res = ctx.getResources();
        cellMargin = Math.round(res.getDimension(R.dimen.championship_table_item_margin));

        final TableRow tr = new TableRow(ctx);
        tr.setOrientation(TableRow.HORIZONTAL);
        tr.setBackgroundResource(R.drawable.championship_place_background_middle);

        // Every cell is created with this themed context, so the ChampionshipNumber style applies
        // to all of them.
        final Context themedCtx = new ContextThemeWrapper(ctx, R.style.ChampionshipNumber);

        wins = createCell(themedCtx, tr);
        overtimeWins = createCell(themedCtx, tr);
        bulletWins = createCell(themedCtx, tr);
        overtimeLosses = createCell(themedCtx, tr);
        bulletLosses = createCell(themedCtx, tr);
        emptyNetLosses = createCell(themedCtx, tr);
        losses = createCell(themedCtx, tr);
        goals = createCell(themedCtx, tr);
        if (showPoints) {
            points = createCell(themedCtx, tr);
        } else {
            points = null;
        }

        row = tr;
    }

    /**
     * Appends the cell to the end of tr, so the order of calls in the constructor sets the column
     * order.
     */
    private FontTextView createCell(final Context ctx, final TableRow tr) {
        final FontTextView textView = new FontTextView(ctx);
        final TableRow.LayoutParams lp = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(cellMargin, 0, cellMargin, 0);
        tr.addView(textView, lp);
        return textView;
    }

    private void applyFont(final FontTextView textView, final boolean bold) {
        textView.setFontFamily(bold ? R.font.roboto_bold : R.font.roboto_light);
    }

    /**
     * Highlight switches each cell between bold and light and sets the row's activated state; a
     * missing points cell is skipped.
     */
    public void bind(final Team team, final boolean highlight) {
        wins.setText(team.getW());
        applyFont(wins, highlight);

        overtimeWins.setText(team.getOtw());
        applyFont(overtimeWins, highlight);

        bulletWins.setText(team.getSow());
        applyFont(bulletWins, highlight);

        overtimeLosses.setText(team.getOtl());
        applyFont(overtimeLosses, highlight);

        bulletLosses.setText(team.getSol());
        applyFont(bulletLosses, highlight);

        emptyNetLosses.setText(team.getOtlEn());
        applyFont(emptyNetLosses, highlight);

        losses.setText(team.getL());
        applyFont(losses, highlight);

        // Goals for and against go into one cell; 45 and 30 show as "45-30".
        goals.setText(team.getGf() + "-" + team.getGa());
        applyFont(goals, highlight);

        if (points != null) {
            points.setText(team.getPts());
            applyFont(points, highlight);
        }

        row.setActivated(highlight);
    }
}
