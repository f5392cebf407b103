/*
 * Builds a list of games from SAX events, one GameItem per Game element, stored when that element
 * ends. Text goes to the first matching open element in a fixed order of checks, so an element
 * nested in FirstTeam or SecondTeam feeds that team rather than the game. Each team object is
 * created when its id text arrives, and its name, logo and scores text is kept only after that.
 */
package ru.mirerix.khl.parsers;

import java.util.ArrayList;

import ru.mirerix.khl.tables.GameItem;
import ru.mirerix.khl.tables.TeamItem;

/**
 * Games parser
 * 
 */
public class GamesParserHandler extends CustomParserHandler
{
    private ArrayList<GameItem> games = new ArrayList<GameItem>();
    private GameItem currentGame;
    
    @Override
    public String superObjectTag()
    {
        return "Game";
    }
    
    @Override
    public void createSuperObject()
    {
        currentGame = new GameItem();
    }
    
    @Override
    public void storeSuperObject()
    {
        getGames().add(currentGame);
    }
    
    public ArrayList<GameItem> getGames()
    {
        return games;
    }
    
    /**
     * Unlike getToken, these checks are independent, so a token reaches every field whose tag is
     * open.
     */
    private void setTeamProps(TeamItem team, String token)
    {
        if(activeTag("Name"))
        {
            team.setName(team.getName() + token);
        }

        if(activeTag("Logo"))
        {
            team.setLogo(team.getLogo() + token);
        }
        
        if(activeTag("Scores"))
        {
            team.setScores(team.getScores() + token);
        }
    }
    
    @Override
    protected void getToken(String token)
    {
        if(currentGame != null && !token.equals("\n") && !token.equals("\r\n") && !token.equals("\r"))
        {
            // Id is tested before the team branches, so a plain Id element inside a team would set
            // the game's id.
            if(activeTag("Id"))
            {
                currentGame.setId(token);
            }
            else if(activeTag("FirstTeam"))
            {
                // Each chunk of team id text creates a fresh TeamItem, replacing any earlier team
                // object for this game along with its fields.
                if(activeTag("FirstTeamId"))
                {
                    currentGame.setTeam1(new TeamItem());
                    currentGame.getFirstTeam().setId(token);
                }
                else
                {
                    // Text that arrives before the team id has no team to go to and is dropped.
                    if(currentGame.getFirstTeam() != null)
                    {
                        setTeamProps(currentGame.getFirstTeam(), token);
                    }
                }
            }
            else if(activeTag("SecondTeam"))
            {
                if(activeTag("SecondTeamId"))
                {
                    currentGame.setTeam2(new TeamItem());
                    currentGame.getSecondTeam().setId(token);
                }
                else
                {
                    if(currentGame.getSecondTeam() != null)
                    {
                        setTeamProps(currentGame.getSecondTeam(), token);
                    }
                }
            }
            else if(activeTag("Status"))
            {
                // Status, Number, TournamentId, Judge, Judge_l, Scores, Protocol and MatchEnd keep
                // only the latest chunk, while Date accumulates.
                currentGame.setStatus(token);
            }
            else if(activeTag("Date"))
            {
                currentGame.setDate(currentGame.getDate() + token);
            }
            else if(activeTag("Number"))
            {
                currentGame.setNumber(token);
            }
            else if(activeTag("TournamentId"))
            {
                currentGame.setTournamentId(token);
            }
            else if(activeTag("Judge"))
            {
                currentGame.setJudge(token);
            }
            else if(activeTag("Judge_l"))
            {
                currentGame.setJudge1(token);
            }
            else if(activeTag("Scores"))
            {
                currentGame.setScoresStr(token);
            }
            else if(activeTag("Protocol"))
            {
                currentGame.setProtocol(token);
            }
            else if(activeTag("MatchEnd"))
            {
                currentGame.setMatchEnd(token);
            }
        }
    }
}
