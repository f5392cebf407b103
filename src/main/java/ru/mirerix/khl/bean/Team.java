/*
 * Holds one team's identity (ids, long and short names in two languages, conference, division,
 * tournament, logo), the String fields rank through pima, three rank Strings, and the notif*
 * settings as ints. Every String field has a getter and setter. gStat, dStat and oStat are
 * read-only. The class is Serializable, so all of these values travel with an instance.
 */
package ru.mirerix.khl.bean;

import java.io.Serializable;

public class Team implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized Team objects readable as long as the field types
	 * stay compatible.
	 */
	private static final long serialVersionUID = 4517275261595793698L;
	/**
	 * id and clubId are separate fields with separate setters, and nothing here keeps them in
	 * step.
	 */
	private String id;			
	private String nameEn;					
	private String nameRu;				
	private String conference;		
	private String division;			
	private String tournamentID;	
	private String clubId;	
	private String nameShortRu;
	private String nameShortEn;
	/**
	 * rank through pima are all Strings. Sorting on them compares text, so "10" comes before "9"
	 * with compareTo. Sums need Integer.parseInt, which throws NumberFormatException on
	 * non-numeric text.
	 */
	private String rank;				
	private String gp;				
	private String w;					
	private String otw;				
	private String sow;				
	private String sol;				
	private String otl;				
	private String l;					
	private String pts;				
	private String soa;				
	private String so;					
	private String gf;					
	private String ga;					
	private String pim;				
	private String pima;
	private String logo;
	/**
	 * These three private ints have getters but no setters. They stay 0 unless reflection or Java
	 * deserialization writes them.
	 */
	private int gStat;
	private int dStat;
	private int oStat;
	/**
	 * The three rank Strings are kept apart from rank and have their own setters. No code here
	 * derives one of them from another.
	 */
	private String rankLeague;
	private String rankConference;
	private String rankDivision;

	public String getClubId() {
		return clubId;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
	}

	public String getNameShortRu() {
		return nameShortRu;
	}

	public void setNameShortRu(String nameShortRu) {
		this.nameShortRu = nameShortRu;
	}

	public String getNameShortEn() {
		return nameShortEn;
	}

	public void setNameShortEn(String nameShortEn) {
		this.nameShortEn = nameShortEn;
	}

	public String getRank() {
		return rank;
	}

	public String getGp() {
		return gp;
	}

	public String getW() {
		return w;
	}

	public String getOtw() {
		return otw;
	}

	public String getSow() {
		return sow;
	}

	public String getSol() {
		return sol;
	}

	public String getOtl() {
		return otl;
	}

	public String getL() {
		return l;
	}

	public String getPts() {
		return pts;
	}

	public String getSoa() {
		return soa;
	}

	public String getSo() {
		return so;
	}

	public String getGf() {
		return gf;
	}

	public String getGa() {
		return ga;
	}

	public String getPim() {
		return pim;
	}

	public String getPima() {
		return pima;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setGp(String gp) {
		this.gp = gp;
	}

	public void setW(String w) {
		this.w = w;
	}

	public void setOtw(String otw) {
		this.otw = otw;
	}

	public void setSow(String sow) {
		this.sow = sow;
	}

	public void setSol(String sol) {
		this.sol = sol;
	}

	public void setOtl(String otl) {
		this.otl = otl;
	}

	public void setL(String l) {
		this.l = l;
	}

	public void setPts(String pts) {
		this.pts = pts;
	}

	public void setSoa(String soa) {
		this.soa = soa;
	}

	public void setSo(String so) {
		this.so = so;
	}

	public void setGf(String gf) {
		this.gf = gf;
	}

	public void setGa(String ga) {
		this.ga = ga;
	}

	public void setPim(String pim) {
		this.pim = pim;
	}

	public void setPima(String pima) {
		this.pima = pima;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNameEn() {
		return nameEn;
	}
	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}
	public String getNameRu() {
		return nameRu;
	}
	public void setNameRu(String nameRu) {
		this.nameRu = nameRu;
	}
	public String getConference() {
		return conference;
	}
	public void setConference(String conference) {
		this.conference = conference;
	}
	public String getDivision() {
		return division;
	}
	public void setDivision(String division) {
		this.division = division;
	}
	public String getTournamentID() {
		return tournamentID;
	}
	public void setTournamentID(String tournamentID) {
		this.tournamentID = tournamentID;
	}
	
	/**
	 * Notification fields are ints that are 0 by default, and their setters store any int as
	 * given.
	 */
	private int notification;
	private int notifGoal;
	private int notifPeriodSum;
	private int notifGameSum;
	private int notifGame;
	
	public int getNotification() {
		return notification;
	}
	public void setNotification(int notification) {
		this.notification = notification;
	}
	public int getNotifGoal() {
		return notifGoal;
	}
	public void setNotifGoal(int notifGoal) {
		this.notifGoal = notifGoal;
	}
	public int getNotifPeriodSum() {
		return notifPeriodSum;
	}
	public void setNotifPeriodSum(int notifPeriodSum) {
		this.notifPeriodSum = notifPeriodSum;
	}
	public int getNotifGameSum() {
		return notifGameSum;
	}
	public void setNotifGameSum(int notifGameSum) {
		this.notifGameSum = notifGameSum;
	}
	public int getNotifGame() {
		return notifGame;
	}
	public void setNotifGame(int notifGame) {
		this.notifGame = notifGame;
	}

	/**
	 * These getter names keep a lowercase letter after get, as in getgStat, so callers must use
	 * these exact spellings.
	 */
	public int getgStat() {
		return gStat;
	}

	public int getdStat() {
		return dStat;
	}

	public int getoStat() {
		return oStat;
	}

	public String getRankLeague() {
		return rankLeague;
	}

	public void setRankLeague(String rankLeague) {
		this.rankLeague = rankLeague;
	}

	public String getRankConference() {
		return rankConference;
	}

	public void setRankConference(String rankConference) {
		this.rankConference = rankConference;
	}

	public String getRankDivision() {
		return rankDivision;
	}

	public void setRankDivision(String rankDivision) {
		this.rankDivision = rankDivision;
	}
}
