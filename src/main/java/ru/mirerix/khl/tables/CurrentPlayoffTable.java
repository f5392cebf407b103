/*
 * Shows the current stage of a playoff bracket received as a Playoffs parcel. onCreate picks the
 * latest stage that has data, from quarterfinals up to the single final series, then chooses a
 * list layout or a final-series layout and sets the round title. initList turns that stage into
 * west/east pairs through filterItems and either binds them to PlayoffSeriaAdapter or writes the
 * final score directly into the layout. Navigation to the tournament list, the tables and back
 * goes through the shared TablesViewGroup instance, whose screen count decides between starting a
 * new screen and stepping back.
 */
package ru.mirerix.khl.tables;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galvanor.common.BaseListActivity;

import java.util.ArrayList;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;

/**
 * <p>Title: Плейофф список</p>
 * <p>Description: Сетка играов плейофф</p>
 */

public class CurrentPlayoffTable extends BaseListActivity
{
    /** элемент турнира полученный из списка */
    private TournamentItem tournamentItem;

    /** репозитарий данных */
    private ArrayList<Pair<PlayoffSeria, PlayoffSeria>> items = null;
    /** отображаемый адаптер */
    private PlayoffSeriaAdapter adapter;
    /** объект плейофф */
    private Playoffs playoffs = null;
    /** данные по заполнению таблицы */
    private int tableType = 0; // 0 - плейофф, 1 - четвертьфиналы , 2 - полуфиналы, 3 - финалы, 4 - финальная серия
    /** запад расстановка */
    boolean west = true;

    /**
     * Round titles from R.array.playoff_rounds; indices 0 to 3 serve tableType 1 to 4, so the
     * array needs at least four entries.
     */
    String[] rounds;

    /** расчитываем текущий заголовок */
    private String getCurrentTitle()
    {
        // Maps tableType to a title: 0 uses the play_off string, 1, 2 and 3 use rounds[0] to
        // rounds[2], and any other value falls through to rounds[3]; for example tableType 3 shows
        // rounds[2].
        return tableType == 0 ? getString(R.string.play_off) : (tableType == 1 ? rounds[0] : (tableType == 2 ? rounds[1] : (tableType == 3 ? rounds[2] : rounds[3])));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Closes the static TablesPlayoff progress dialog, if one is set, as this screen is
        // created.
        if (TablesPlayoff.progressDialog!=null) {
        	TablesPlayoff.progressDialog.dismiss();
        }
        // инициализируем заголовки
        rounds = getResources().getStringArray(R.array.playoff_rounds);
        Intent intent = getIntent();
        // The "playoffs" extra is dereferenced right below, so the starting intent must carry it.
        playoffs = intent.getParcelableExtra("playoffs");

        // определяем состоание таблицы
        tableType = 1;
        // Each later stage overrides the earlier one, so tableType ends at the latest stage with
        // data: with semis and finals filled but no final series it becomes 3, and only a non-null
        // final series gives 4.
        if (playoffs.getSemies().size()>0) tableType = 2;
        if (playoffs.getFinals().size()>0) tableType = 3;
        if (playoffs.getFinalSeria()!=null) tableType = 4;

        // The tournament extra is optional; without it the season header text and both click
        // handlers are not set up.
        tournamentItem = (TournamentItem) intent.getParcelableExtra("tournament");
        
        // инициализируем список или текст
        if (tableType!=4)
            setContentView(R.layout.current_playoff_list);
        else
            setContentView(R.layout.current_playoff_final);

        // устанавливаем название Турнира
        Start.setTitle(getCurrentTitle());
        getWindow().getDecorView().setTag(getCurrentTitle());
        if (tournamentItem != null)
        {
            setFieldText(R.id.tables_champ, tournamentItem.getSeason());
            // клик по нему
            setOnClickListener(R.id.tables_champ, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With fewer than two screens in TablesViewGroup the tournament list is
                    // started as a new screen; otherwise the group steps back twice instead.
                    if (TablesViewGroup.getInstance().getCount() < 2)
                    {
                        startTournamentListActivity();
                    } else
                    {
                        TablesViewGroup.getInstance().back();
                        TablesViewGroup.getInstance().back();
                    }
                    // трэкинг
                    Statistics.sendEvent(CurrentPlayoffTable.this, R.string.gaCategoryEventTables, R.string.gaActionEventUseTournamentsFilter, "", null);
                }
            });
            setOnClickListener(R.id.tables_tables, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Same count check as the season header: below two screens it opens the
                    // regular-season table or the playoff list depending on isRegular(), otherwise
                    // it steps back once.
                    if (TablesViewGroup.getInstance().getCount() < 2)
                    {
                        if (tournamentItem.isRegular())
                            startTableActivity();
                        else
                            startPlayoffActivity();
                    } else
                    {
                        TablesViewGroup.getInstance().back();
                    }
                    // трэкинг
                    Statistics.sendEvent(CurrentPlayoffTable.this, R.string.gaCategoryEventTables, R.string.gaActionEventUseTablesFilter, "", null);
                }
            });
        }

        // Runs after setContentView, so the final-layout views that initList writes into already
        // exist.
        initList();
    }

    /**
     * Переход к списку турниров
     */
    private void startTournamentListActivity()
    {
        Intent intent = new Intent(CurrentPlayoffTable.this, TournamentsList.class);
        intent.putExtra("fromTournamentsList", true);
        TablesViewGroup.getInstance().startActivity(intent, "TournamentsList");
    }

    /**
     * Переход таблице
     */
    private void startTableActivity()
    {
        Intent intent = new Intent(CurrentPlayoffTable.this, TablesRegular.class);
        intent.putExtra("tournament", tournamentItem);
        intent.putExtra("fromTournamentsList", true);
        TablesViewGroup.getInstance().startActivity(intent, "TablesRegular");
    }

    /**
     * Переход к списку плэйоффа
     */
    private void startPlayoffActivity()
    {
        Intent intent = new Intent(CurrentPlayoffTable.this, TablesPlayoff.class);
        intent.putExtra("tournament", tournamentItem);
        intent.putExtra("fromTournamentsList", true);
        TablesViewGroup.getInstance().startActivity(intent, "TablesPlayoff");
    }

    /**
     * Инициализация списка
     */
    private void initList()
    {
        // filterItems never returns null; an empty result leaves the list or the final layout
        // unfilled.
        items = filterItems(playoffs);
        if (items != null && items.size() > 0)
        {
            if (tableType != 4)
            {
                adapter = new PlayoffSeriaAdapter(CurrentPlayoffTable.this, R.layout.current_playoff_row, items);
                setListAdapter(adapter);
            } else
            {
                // In the final layout the single pair's first element is the final series; its
                // first team is shown as west and its second team as east.
                setFieldText(R.id.final_west_name, items.get(0).first.getFirstTeam().getName());
                setFieldText(R.id.final_east_name, items.get(0).first.getSecondTeam().getName());
                // Both scores start grey and only the higher one turns red, so a 2–2 tie stays
                // grey, while 4 against 2 makes the west score red.
                setFieldTextColor(R.id.final_west_score, "#CCCCCC");
                setFieldTextColor(R.id.final_east_score, "#CCCCCC");
                int firstWin = items.get(0).first.getFirtsWins();
                int secondWin = items.get(0).first.getSecondWins();
                setFieldText(R.id.final_west_score, "" + firstWin);
                setFieldText(R.id.final_east_score, "" + secondWin);
                if (firstWin < secondWin) {
                    setFieldTextColor(R.id.final_east_score, "#CC0000");
                } 
                else if (firstWin > secondWin) {
                    setFieldTextColor(R.id.final_west_score, "#CC0000");                
                }
            }
        }
    }

    /**
     * фильтруем плэйоффы
     */
    private ArrayList<Pair<PlayoffSeria, PlayoffSeria>> filterItems(Playoffs playoffs)
    {
        ArrayList<Pair<PlayoffSeria, PlayoffSeria>> seria = new ArrayList<Pair<PlayoffSeria, PlayoffSeria>>();
        // A null Playoffs yields an empty list, not null.
        if (playoffs == null) return seria;
        
        // The final stage becomes a single pair whose second element is null.
        if (tableType == 4)
            seria.add(new Pair<PlayoffSeria, PlayoffSeria>(playoffs.getFinalSeria(), null));
        else
        {
            // сначала запад
            ArrayList<PlayoffSeria> list = playoffs.getQuarters();
            // Picks the latest non-empty stage in the order quarters, semis, finals; the list is
            // used as returned, not copied.
            if (playoffs.getSemies().size() > 0) list = playoffs.getSemies();
            if (playoffs.getFinals().size() > 0) list = playoffs.getFinals();
            // индексы восточных серий подряд
            int[] _east = new int[list.size()];
            int eastCount = 0;
            int i = 0;
            for (i = 0; i < list.size(); i++)
            {
                if (list.get(i).isWest() == false) _east[eastCount++] = i;
            }

            int j=0;
            // Pairs the k-th west series with the k-th east series by list order: for [W, E, W, E]
            // _east holds 1 and 3, giving pairs (list[0], list[1]) and (list[2], list[3]). East
            // series beyond the number of west series are left out.
            for (i = 0; i < list.size(); i++)
            {
                if (list.get(i).isWest()) seria.add(new Pair<PlayoffSeria, PlayoffSeria>(list.get(i), list.get(_east[j++])));
            }

        }

        return seria;
    }

    /**
     * Адаптер серий плейофф
     */
    private class PlayoffSeriaAdapter extends ArrayAdapter<Pair<PlayoffSeria, PlayoffSeria>>
    {

        /**
         * The same list handed to ArrayAdapter, read by position in getView.
         */
        private ArrayList<Pair<PlayoffSeria, PlayoffSeria>> items;

        public PlayoffSeriaAdapter(Context context, int textViewResourceId, ArrayList<Pair<PlayoffSeria, PlayoffSeria>> items)
        {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            // Reuses the recycled row when one is given and inflates current_playoff_row only
            // otherwise.
            if (v == null)
            {
                LayoutInflater vi = getLayoutInflater();
                v = vi.inflate(R.layout.current_playoff_row, null);
            }


            // The pair's second element, the east series, fills the "e" views and both position
            // fields; the first element, the west series, fills the "w" views below.
            PlayoffSeria item = items.get(position).second;
            int firstWin = item.getFirtsWins();
            int secondWin = item.getSecondWins();
            setFieldText(v, R.id.current_playoff_pos1, item.getFirstTeam().getPos());
            setFieldText(v, R.id.current_playoff_pos2, item.getSecondTeam().getPos());

            setFieldText(v, R.id.current_playoff_team1e, item.getFirstTeam().getName());
            setFieldText(v, R.id.current_playoff_team2e, item.getSecondTeam().getName());
            setFieldText(v, R.id.current_playoff_team1_scoree, "" + firstWin);
            setFieldText(v, R.id.current_playoff_team2_scoree, "" + secondWin);
            // Both scores are reset to playoff_score_1 before the leader gets playoff_score_2,
            // because a recycled row may still carry another series' highlight; a tie keeps both
            // at playoff_score_1.
            int color1 = getResources().getColor(R.color.playoff_score_1);
            setFieldTextColor(v, R.id.current_playoff_team1_scoree, color1);
            setFieldTextColor(v, R.id.current_playoff_team2_scoree, color1);            
            int color2 = getResources().getColor(R.color.playoff_score_2);
            if (firstWin > secondWin)
            {
            	setFieldTextColor(v, R.id.current_playoff_team1_scoree, color2);
            } else if (firstWin < secondWin)
            {
            	setFieldTextColor(v, R.id.current_playoff_team2_scoree, color2);
            }
            
	            // The west series goes through the same steps into the "w" views; team positions
	            // come only from the east series.
	            item = items.get(position).first;
	            firstWin = item.getFirtsWins();
	            secondWin = item.getSecondWins();
	            setFieldText(v, R.id.current_playoff_team1w, item.getFirstTeam().getName());
	            setFieldText(v, R.id.current_playoff_team2w, item.getSecondTeam().getName());
	            setFieldText(v, R.id.current_playoff_team1_scorew, "" + firstWin);
	            setFieldText(v, R.id.current_playoff_team2_scorew, "" + secondWin);
	            setFieldTextColor(v, R.id.current_playoff_team1_scorew, color1);
	            setFieldTextColor(v, R.id.current_playoff_team2_scorew, color1);
	            if (firstWin > secondWin)
	            {
	            	setFieldTextColor(v, R.id.current_playoff_team1_scorew, color2);
	            } else if (firstWin < secondWin)
	            {
	            	setFieldTextColor(v, R.id.current_playoff_team2_scorew, color2);
	            }
            
            return v;
        }
    }


    /**
     * {@inheritDoc}
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The first back press is handed to TablesViewGroup and consumed; repeats and other keys
        // go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            TablesViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume()
    {
        // Reapplies the round title each time this screen resumes.
        super.onResume();
        // устанавливаем название Турнира
        Start.setTitle(getCurrentTitle());
    }
}
