/*
 * Draws a championship standings table as side-by-side parts: a start part with place, name and
 * games, an optional horizontally scrolling middle part of result counts, and an end part with
 * points or points percentage. setTeams is the entry point. It picks a window of teams around the
 * selected one, then adds or removes rows in every part together so that a row index means the
 * same team in each. It binds each row through the holder kept in that row's tag. In the extended
 * layout it then matches column widths before drawing. lastPointsPct keeps the previous call's
 * mode, so headers and rows are rebuilt only when that mode changes.
 */
package ru.vellanix.apps.khl.widgets.championship;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.vellanix.apps.khl.model.Team;
import ru.vellanix.apps.khl.utils.ArrayUtils;
import ru.vellanix.apps.khl.widgets.FontTextView;
import ru.mirerix.khl.R;

public class ChampionshipTableView extends LinearLayout {

    @BindView(R.id.start_part_table)
    TableLayout mStartPart;

    @Nullable
    @BindView(R.id.middle_part_table)
    TableLayout mMiddlePart;

    @Nullable
    @BindView(R.id.middle_part_table_header)
    TableRow mMiddlePartHeader;

    @Nullable
    @BindView(R.id.middle_scroll)
    HorizontalScrollView mMiddleScrollView;

    @BindView(R.id.end_part_table)
    TableLayout mEndPart;

    @BindView(R.id.end_part_column_name)
    TextView mEndPartColumnName;

    /**
     * When true, only the start and end parts are inflated; the middle-part fields stay null and
     * every middle-part step is skipped.
     */
    private boolean startOnly;

    private View firstDivider;

    private View secondDivider;

    /**
     * Mode used by the previous setTeams call; null before the first call, so the first call
     * always writes the headers.
     */
    private Boolean lastPointsPct;

    /**
     * Name-cell width last applied by syncColumnWidths; starting at MIN_VALUE makes the first
     * comparison always differ.
     */
    private int lastColumnWidth = Integer.MIN_VALUE;

    /**
     * cellMargin and rowHeight are pixel sizes rounded from dimension resources in init.
     */
    private int cellMargin;

    private int rowHeight;

    /**
     * Leaves startOnly false, so this builds the extended three-part table.
     */
    public ChampionshipTableView(final Context context) {
        super(context);
        init(null);
    }

    public ChampionshipTableView(final Context context, final boolean startOnly) {
        super(context);
        this.startOnly = startOnly;
        init(null);
    }

    /**
     * setTeams updates lastPointsPct only after this runs, so the check compares against the
     * previous call and skips resetting an unchanged label; the start-only table always shows
     * plain points.
     */
    private void updateEndColumnName(boolean usePointsPct) {
        if (lastPointsPct == null || usePointsPct != lastPointsPct) {
            int nameResId = (!startOnly && usePointsPct) // Показываем 'ПО %' только в расширенной таблице
                    ? R.string.championship_table_points_pct
                    : R.string.championship_table_points;
            mEndPartColumnName.setText(nameResId);
        }
    }

    private void updateHeaders(boolean usePointsPct) {
        if (!startOnly) {
            fillMiddleHeader(usePointsPct);
        }
        updateEndColumnName(usePointsPct);
    }

    /**
     * Rebuilds the header row from scratch; its column order must match the cell order in
     * MiddlePartItemHolder, including the trailing points column that exists only in percentage
     * mode, because header and data cells share TableLayout columns.
     */
    private void fillMiddleHeader(boolean usePointsPct) {
        if (lastPointsPct == null || usePointsPct != lastPointsPct) {
            final TableRow row = mMiddlePartHeader;
            row.removeAllViews();

            final Context themedContext = new ContextThemeWrapper(
                    getContext(),
                    R.style.ChampionshipColumnHeader);

            addHeaderCell(row, themedContext, R.string.championship_table_wins);
            addHeaderCell(row, themedContext, R.string.championship_table_overtime_wins);
            addHeaderCell(row, themedContext, R.string.championship_table_bullit_wins);
            addHeaderCell(row, themedContext, R.string.championship_table_overtime_losses);
            addHeaderCell(row, themedContext, R.string.championship_table_bullit_losses);
            addHeaderCell(row, themedContext, R.string.championship_table_empty_net_losses);
            addHeaderCell(row, themedContext, R.string.championship_table_losses);
            addHeaderCell(row, themedContext, R.string.championship_table_goals);
            if (usePointsPct) {
                // Последний столбец занят процентом очков, поэтому очки показываем здесь
                addHeaderCell(row, themedContext, R.string.championship_table_points_short);
            }
        }
    }

    /**
     * Uses the same centre gravity and side margins as the data cells so header and data columns
     * line up.
     */
    private void addHeaderCell(final TableRow row, final Context themedContext, final int nameResId) {
        final TextView headerView = new FontTextView(themedContext);
        headerView.setText(nameResId);
        final TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(cellMargin, 0, cellMargin, 0);
        row.addView(headerView, lp);
    }

    /**
     * While syncColumnWidths still changes the width it returns true, so onPreDraw returns false,
     * cancels this frame and waits for the new layout; once the width is stable the listener
     * removes itself and lets the frame draw. Example: first pass goes from MIN_VALUE to 140, draw
     * skipped; next pass computes 140 again, listener removed.
     */
    private void installPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if (!syncColumnWidths()) {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Adds one row to each part so that data row i in every table belongs to the same team.
     */
    private void addRow(final boolean usePointsPct) {
        addStartRow();
        if (!startOnly) {
            // Добавляем разлиновку только в расширенной таблице
            addMiddleRow(usePointsPct);
        }
        addEndRow(startOnly, usePointsPct);
    }

    /**
     * The holder is stored in the tag so bindEndRow can reuse the row's views; the startOnly
     * parameter hides the field and is passed through to the holder.
     */
    private void addEndRow(final boolean startOnly, final boolean usePointsPct) {
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.extended_championship_end_item_view, mEndPart, false);
        view.setTag(new EndPartItemHolder(view, startOnly));
        mEndPart.addView(view);
    }

    /**
     * Built in code rather than inflated; it has a points cell only when usePointsPct is true, so
     * rows made in one mode do not fit the other's header, which is why setTeams clears rows when
     * the mode changes. The minimum height keeps it level with the start and end rows.
     */
    private void addMiddleRow(final boolean usePointsPct) {
        final MiddlePartItemHolder itemHolder = new MiddlePartItemHolder(mMiddlePart, usePointsPct);
        final View view = itemHolder.row;
        view.setTag(itemHolder);
        final TableLayout.LayoutParams lp = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setMinimumHeight(rowHeight);
        mMiddlePart.addView(view, lp);
    }

    private void addStartRow() {
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.extended_championship_start_item_view, mStartPart, false);
        view.setTag(new StartPartItemHolder(view));
        mStartPart.addView(view);
    }

    /**
     * rowIndex counts data rows from zero; child 0 of each table is the header.
     */
    private void bindMiddleRow(final int rowIndex, final Team team, final boolean highlight) {
        // Учитываем строку заголовков
        final View row = mMiddlePart.getChildAt(rowIndex + 1);
        final MiddlePartItemHolder holder = (MiddlePartItemHolder) row.getTag();
        holder.bind(team, highlight);
    }

    /**
     * placeIndex is the 1-based standing shown in the start part, which can differ from rowIndex
     * when the window does not begin at the top.
     */
    private void bindRow(final int rowIndex, final Team team, final int placeIndex,
                         final boolean highlight, final boolean usePointsPct) {
        bindStartRow(rowIndex, team, placeIndex, highlight);
        if (!startOnly) {
            // Не заполняем разлинованные строки в не расширенной таблице
            bindMiddleRow(rowIndex, team, highlight);
        }
        bindEndRow(rowIndex, team, highlight, usePointsPct);
    }

    private void bindEndRow(final int rowIndex, final Team team,
                            final boolean highlight, final boolean usePointsPct) {
        // Учитываем строку заголовков
        final View row = mEndPart.getChildAt(rowIndex + 1);
        final EndPartItemHolder holder = (EndPartItemHolder) row.getTag();
        holder.bind(team, highlight, usePointsPct);
    }

    private void bindStartRow(final int rowIndex, final Team team, final int placeIndex, final boolean highlight) {
        // Учитываем строку заголовков
        final View row = mStartPart.getChildAt(rowIndex + 1);
        final StartPartItemHolder holder = (StartPartItemHolder) row.getTag();
        holder.bind(team, placeIndex, highlight);
    }

    /**
     * The negative left margin equal to the drawable's width pulls the divider back over the right
     * edge of the preceding part, so it adds no net width; its height follows the parent.
     */
    private View createDivider() {
        final Drawable divider = getResources().getDrawable(R.drawable.vertical_border);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                divider.getIntrinsicWidth(), LayoutParams.MATCH_PARENT);
        lp.setMargins(-divider.getIntrinsicWidth(), 0, 0, 0);
        final View divView = new View(getContext());
        divView.setBackgroundDrawable(divider);
        divView.setLayoutParams(lp);
        return divView;
    }

    /**
     * Attributes come first because startOnly decides which layouts are inflated. Parts are
     * inflated into this view from left to right, with dividers around the middle part. Binding
     * follows all inflation because it looks views up by id. Weights are set last: the start table
     * takes the spare width in start-only mode, with its column 1 stretched; otherwise the scroll
     * view takes it, so the middle part narrows and scrolls.
     */
    private void init(final TypedArray attrs) {
        setOrientation(HORIZONTAL);
        if (attrs != null) {
            readAttributes(attrs);
        }

        final Resources res = getResources();
        rowHeight = Math.round(res.getDimension(R.dimen.game_championship_view_row_height));
        cellMargin = Math.round(res.getDimension(R.dimen.championship_table_item_margin));

        LayoutInflater.from(getContext()).inflate(R.layout.extended_championship_start_view, this, true);

        if (!startOnly) {
            firstDivider = createDivider();
            addView(firstDivider);
            LayoutInflater.from(getContext()).inflate(R.layout.extended_championship_middle_view, this, true);
            secondDivider = createDivider();
            addView(secondDivider);
        }

        LayoutInflater.from(getContext()).inflate(R.layout.extended_championship_end_view, this, true);

        ButterKnife.bind(this, this);

        if (startOnly) {
            setWeight(mStartPart, 1f);
            mStartPart.setColumnStretchable(1, true);
        } else {
            setWeight(mMiddleScrollView, 1f);
        }
    }

    private static boolean matchesTeam(final int teamId, final Team team) {
        return team.getId() == teamId;
    }

    /**
     * Reads index 0 of the typed array as the start-only flag, defaulting to false.
     */
    private void readAttributes(final TypedArray attrs) {
        startOnly = attrs.getBoolean(0, false);
    }

    /**
     * Each table keeps only child 0, its header; a count of 1 or less means there are no data rows
     * to remove.
     */
    private void clearRows() {
        // Удаляем строки, но учитываем строку заголовков!
        int count = mStartPart.getChildCount();
        if (count > 1) {
            mStartPart.removeViews(1, count - 1);
        }
        if (!startOnly) {
            count = mMiddlePart.getChildCount();
            if (count > 1) {
                mMiddlePart.removeViews(1, count - 1);
            }
        }
        count = mEndPart.getChildCount();
        if (count > 1) {
            mEndPart.removeViews(1, count - 1);
        }
    }

    /**
     * Works on data rows, meaning children minus the header. Example: desired 7 with 10 children
     * (9 data rows) gives 7 - 9 = -2, so two rows are removed from index 1 in each part; desired
     * 12 gives +3 and adds three rows. A negative request is treated as 0.
     */
    private void adjustRowCount(final int desiredRowCount, final boolean usePointsPct) {
        int currentRowCount = desiredRowCount < 0 ? 0 : desiredRowCount;
        // Учитываем строку хедера
        currentRowCount -= (mStartPart.getChildCount() - 1);

        if (currentRowCount > 0) {
            for (int i = 0; i < currentRowCount; i++) {
                addRow(usePointsPct);
            }
        } else if (currentRowCount < 0) {
            mStartPart.removeViews(1, -currentRowCount);
            if (!startOnly) {
                mMiddlePart.removeViews(1, -currentRowCount);
            }
            mEndPart.removeViews(1, -currentRowCount);
        }
    }

    /**
     * diff is the scroll viewport width minus the middle table's width. Example: viewport 300,
     * table 360 gives diff -60, so the dividers show and a 200-px name cell gets a minimum of 140;
     * a positive diff widens the name cell to use the free space. Because a TableLayout column is
     * as wide as its widest cell, the header cell's minimum sets the whole name column. Returns
     * true only when it applied a new width.
     */
    private boolean syncColumnWidths() {
        final int middleWidth = mMiddlePart.getMeasuredWidth();
        final int diff = mMiddleScrollView.getMeasuredWidth() - middleWidth;

        final ViewGroup startRow = (ViewGroup) mStartPart.getChildAt(0);
        final View teamNameCell = startRow.getChildAt(1);
        final int width = teamNameCell.getMeasuredWidth();
        final int newWidth = width + diff;

        // Разделители видны, только когда средняя часть не помещается целиком
        boolean showDivider = diff < 0;
        firstDivider.setVisibility(showDivider ? VISIBLE : INVISIBLE);
        secondDivider.setVisibility(showDivider ? VISIBLE : INVISIBLE);

        if (lastColumnWidth != newWidth) {
            lastColumnWidth = newWidth;
            teamNameCell.setMinimumWidth(newWidth);
            teamNameCell.requestLayout();
            return true;
        }
        return false;
    }

    /**
     * The view's layout params must be LinearLayout params, or the cast throws.
     */
    private static void setWeight(final View view, final float weight) {
        final LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.weight = weight;
        view.setLayoutParams(lp);
    }

    /**
     * selectedTeamId of Integer.MIN_VALUE means no selection; tableCapacity is the most rows
     * shown.
     */
    public void setTeams(final Team[] teams, final int selectedTeamId,
                         final int tableCapacity, final boolean usePointsPct) {
        if (tableCapacity < 1) {
            throw new IllegalArgumentException("tableCapacity can't be less than 1");
        }
        if (lastPointsPct != null && lastPointsPct != usePointsPct) {
            // Если приходит очередной список с инвертированным режимом вычисления процентов,
            // то пока почистим старую заготовку таблицы и заполним её заново
            clearRows();
        }
        updateHeaders(usePointsPct);
        final int length = teams.length;
        int offset;
        // Example: 16 teams, capacity 7, selected team at index 10: half = 3, offset = 7, limit =
        // min(16, 14) = 14, so places 8 to 14 appear with the selected team in the middle. At
        // index 14: offset 11, limit 16, so only five rows appear.
        if (selectedTeamId != Integer.MIN_VALUE) {
            final int selectedTeamIndex = ArrayUtils.indexOfMatch(
                    teams,
                    item -> matchesTeam(selectedTeamId, item)
            );
            final int half = tableCapacity / 2;
            if (selectedTeamIndex != -1) {
                offset = Math.max(selectedTeamIndex - half, 0);
            } else if (tableCapacity <= length) {
                // With offset -1 the rows are neither resized nor rebound; they keep the previous
                // call's content.
                offset = -1; // Выбранной команды не нашли, в таблице она не отображается
            } else {
                offset = 0;
            }
        } else {
            offset = 0;
        }
        if (offset > -1) {
            // Если выбранная команда находится в пределах интервала, то показываем её таблицу в центре,
            // если рядом с краем списка, то удобнее посмотреть весь интервал от первой позиции
            final int limit = Math.min(length, tableCapacity + offset);

            adjustRowCount(limit - offset, usePointsPct);

            // j is the row index inside the tables; i + 1 is the place number shown.
            for (int i = offset, j = 0; i < limit; i++) {
                final Team team = teams[i];
                bindRow(j++, team, i + 1, team.getId() == selectedTeamId, usePointsPct);
            }
        }
        // Runs on every call, because new data can change the middle part's measured width.
        if (!startOnly) {
            // Пересчитываем ширину колонок только в расширенной таблице
            installPreDrawListener();
        }
        // Stored last so that the header checks in this call compared against the previous mode.
        lastPointsPct = usePointsPct;
    }

}
