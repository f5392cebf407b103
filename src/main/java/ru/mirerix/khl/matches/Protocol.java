/*
 * Shows the protocol of one match: team names, scores, logos, referees and a result line. Buttons
 * open the position list, team statistics, goals and penalties. For a match end of "2" a further
 * button opens a shootout protocol. Every button passes the same game to the next screen through
 * MatchesViewGroup, which also handles back navigation. When the intent carries no game, only the
 * layout is shown.
 */
package ru.mirerix.khl.matches;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvanor.common.BaseActivity;

import ru.mirerix.khl.R;
import ru.mirerix.khl.Start;
import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tools.ImagesLoader;

public class Protocol extends BaseActivity {
    GameItem game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protocol);
        game = getIntent().getParcelableExtra("game");
        if (game != null) {
            Start.setTitle(getCurrentTitle());
            getWindow().getDecorView().setTag(getCurrentTitle());
            // Each button opens its screen inside the host group under a tag named after that
            // screen's class.
            setOnClickListener(R.id.stat_sostav, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Protocol.this, PlayersTypes.class);
                    intent.putExtra("game", game);
                    MatchesViewGroup.getInstance().startActivity(intent, "PlayersTypes");

                }
            });
            setOnClickListener(R.id.protocol_team_stat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Protocol.this, TeamStat.class);
                    intent.putExtra("game", game);
                    MatchesViewGroup.getInstance().startActivity(intent, "TeamStat");
                }
            });
            setOnClickListener(R.id.protocol_bullets, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Protocol.this, GoalsList.class);
                    intent.putExtra("game", game);
                    MatchesViewGroup.getInstance().startActivity(intent, "GoalsList");
                }
            });
            setOnClickListener(R.id.protocol_penalty_time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Protocol.this, PenaltiesList.class);
                    intent.putExtra("game", game);
                    MatchesViewGroup.getInstance().startActivity(intent, "PenaltiesList");
                }
            });
            // Only a match end of "2" wires the BulletsProtocol button. For any other value, the
            // last two children of that button's parent are removed. A failure there is logged,
            // and the rest of the screen still fills.
            if (game.getMatchEnd().equals("2")) {
                setOnClickListener(R.id.protocol_bullets2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Protocol.this, BulletsProtocol.class);
                        intent.putExtra("game", game);
                        MatchesViewGroup.getInstance().startActivity(intent, "BulletsProtocol");
                    }
                });
            } else try {
                ViewGroup v = (ViewGroup) findViewById(R.id.protocol_bullets2).getParent();
                v.removeViews(v.getChildCount() - 2, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setFieldText(R.id.team_first, game.getFirstTeam().getName());
            setFieldText(R.id.team_second, game.getSecondTeam().getName());
            // When getJudge1 has fewer than three characters, for example an empty string, the
            // judes2 text naming only the main referee replaces the two-referee judges text.
            String judgeString = getString(R.string.judges, game.getJudge(), game.getJudge1());
            if (game.getJudge1().length() < 3) {
                judgeString = getString(R.string.judes2, game.getJudge());
            }
            setFieldText(R.id.stat_judge_string, judgeString);
            setFieldText(R.id.match_scores1, game.getFirstTeam().getScores());
            setFieldText(R.id.match_scores2, game.getSecondTeam().getScores());
            ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView) findViewById(R.id.logo_first), game.getFirstTeam().getLogoPath());
            ImagesLoader.getDefaultImagesLoader(getContext()).loadImage((ImageView) findViewById(R.id.logo_second), game.getSecondTeam().getLogoPath());
            // The suffix depends on match end. "0" or empty adds nothing, "1" adds the ot string
            // in parentheses, and any other value, such as "2", adds the b string. For a scores
            // string S with end "1", the line is S + " (" + ot + ")". With "0" it is S followed by
            // a trailing space.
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
        // As in the other match screens, the first back press steps back in the host group and key
        // repeats fall through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            MatchesViewGroup.getInstance().back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The title is the fixed protocol string and does not depend on the game, so onResume can set
     * it even without one.
     */
    private String getCurrentTitle() {
        return getResources().getString(R.string.protocol);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Start.setTitle(getCurrentTitle());
    }
}
