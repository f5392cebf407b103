/*
 * Shows the summary of one match: team names, scores, logos, referees and a result line. Its
 * buttons open live coverage, the protocol and the full line-up. The title combines the match
 * number with the display date and time. Back presses return through MatchesViewGroup, and each
 * time the screen starts it is reported to statistics.
 */
package ru.mirerix.khl.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvanor.common.BaseActivity;

import ru.vellanix.khl.statistics.Statistics;
import ru.mirerix.khl.DateUtils;
import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tools.ImagesLoader;

public class Stat extends BaseActivity {
    GameItem game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stat);
        game = getIntent().getParcelableExtra("game");
        if (game != null) {
            Start.setTitle(getCurrentTitle());
            getWindow().getDecorView().setTag(getCurrentTitle());
            setOnClickListener(R.id.stat_online, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Stat.this, Online.class);
                    // Online receives only the game id, while the other screens get the whole
                    // game.
                    intent.putExtra("gameId", game.getId());
                    MatchesViewGroup.getInstance().startActivity(intent, "Online");
                }
            });

            setOnClickListener(R.id.stat_protocol, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Stat.this, Protocol.class);
                    intent.putExtra("game", game);
                    MatchesViewGroup.getInstance().startActivity(intent, "Protocol");
                }
            });
            setOnClickListener(R.id.stat_sostav, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PlayersList is opened without a playerType extra, so it lists every position
                    // for both teams.
                    Intent intent = new Intent(Stat.this, PlayersList.class);
                    intent.putExtra("game", game);
                    MatchesViewGroup.getInstance().startActivity(intent, "PlayersList");
                }
            });

            setFieldText(R.id.team_first, game.getFirstTeam().getName());
            setFieldText(R.id.team_second, game.getSecondTeam().getName());

            // The referee labels here are fixed Russian text rather than resources. When getJudge1
            // has fewer than three characters, only the main referees line is kept.
            String judgeString = String.format("Главные судьи:\n%s\nЛинейные судьи:\n%s", game.getJudge(), game.getJudge1());
            if (game.getJudge1().length() < 3)
                judgeString = String.format("Главные судьи:\n%s", game.getJudge());
            setFieldText(R.id.stat_judge_string, judgeString);
            setFieldText(R.id.match_scores1, game.getFirstTeam().getScores());
            setFieldText(R.id.match_scores2, game.getSecondTeam().getScores());
            ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView) findViewById(R.id.logo_first), game.getFirstTeam().getLogoPath());
            ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView) findViewById(R.id.logo_second), game.getSecondTeam().getLogoPath());
            // A match end of "0" or empty adds no suffix. "1" adds the ot string and any other
            // value adds the b string, each in parentheses after the scores string and a space.
            String end = game.getMatchEnd();
            String resStr = game.getScoresStr();
            if (end.equals("0") || end.equals(""))
                end = "";
            else if (end.equals("1"))
                end = "(" + getString(R.string.ot) + ")";
            else
                end = "(" + getString(R.string.b) + ")";
            setFieldText(R.id.match_scores_ex, resStr + " " + end);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MatchesViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds "Матч №<number> - <date> <time>". The date is the DateUtils display title for the
     * game's date, and the game's time is appended as it is. For game number 15 the title starts
     * "Матч №15 - ". Without a game, the title is empty.
     */
    private String getCurrentTitle() {
        String res = "";
        if (game != null) {
            String date = new DateUtils(game.getDateOnly()).getDisplayDateTitle(getContext()) + " " + game.getTimeOnly();
            res = String.format("Матч №%s - %s", game.getNumber(), date);
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Start.setTitle(getCurrentTitle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports this screen under the gaViewMatchMore key each time the activity becomes
        // visible.
        Statistics.sendView(this, R.string.gaViewMatchMore);
    }
}
