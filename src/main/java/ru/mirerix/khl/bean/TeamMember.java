/*
 * Holds one team member's record: personal details (names in two languages, birthday, height,
 * weight, jersey number, image URL), ids for a member, team and tournament, and a long list of
 * statistics, every one kept as a String. Each of the 43 fields has a plain getter and setter with
 * no conversion or checking. The bean therefore carries text exactly as given and leaves parsing
 * to the caller. It is Serializable with a fixed serialVersionUID.
 */
package ru.mirerix.khl.bean;

import java.io.Serializable;

public class TeamMember implements Serializable {
	
	
	/**
	 * Keeping this constant fixed lets serialized TeamMember objects be read back after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 2145180656313763335L;

	/**
	 * Number-like values such as "936" or "15" are Strings, so arithmetic needs Integer.parseInt.
	 * Sorting with compareTo is textual, which puts "15" before "8".
	 */
	private String inStats;       // "1",
    private String sv;            // "936",
    private String w;             // "8",
    private String gp;            // "15",
    private String g;             // "0",
    private String a;             // "3",
    private String pts;           // "3",
    private String pm;            // "0",
    private String pim;           // "4",
    private String ppg;           // "0",
    private String shg;           // "0",
    private String gwg;           // "0",
    private String eqg;           // "0",
    private String otg;           // "0",
    private String sds;           // "0",
    private String sog;           // "0",
    /**
     * Fields shown with a trailing "%", as in "0.0%", make Double.parseDouble throw
     * NumberFormatException until that sign is removed.
     */
    private String sogPct;        // "0.0%",
    private String fo;            // "0",
    private String fow;           // "0",
    private String foPct;         // "0.0%",
    /**
     * toiAvg and toi hold colon-separated text such as "0:31". Turning them into a number means
     * splitting on ":" first, so "1:59" gives the parts 1 and 59.
     */
    private String toiAvg;        // "0:31",
    private String sftAvg;        // "7",
    private String sogAvg;        // "0.3",
    /**
     * svPct and gaa hold decimal text without a "%", such as "0.915", unlike sogPct and foPct. One
     * parsing routine cannot serve all four.
     */
    private String svPct;         // "0.915",
    private String gaa;           // "2.26",
    /**
     * birthday is a plain String and is never parsed in this class, so any date handling happens
     * in the caller.
     */
    private String birthday;
    private String nameEn;
    private String nameRu;
    private String height;        // "193",
    private String weight;        // "89",
    private String jerseyNumber;  // "1",
    /**
     * memberID, teamID and tournamentID are Strings, like the ids in Team and Game. Matching them
     * needs equals rather than ==.
     */
    private String memberID;      // "10091",
    private String teamID;        // "10001",
    private String tournamentID;  // "1",
    /**
     * position holds a number as text, for example "2", and no mapping to a name happens here.
     */
    private String position;      // "2",
    private String imageUrl;
    private String l;             // "6",
    private String n;             // "0.0%",
    private String sop;           // "0",
    private String ga;            // "30",
    private String so;            // "1",
    private String toi;           // "1:59",
    /**
     * toiPct uses the same trailing "%" form as sogPct, for example "8%", so it needs the same
     * stripping before parsing.
     */
    private String toiPct;        // "8%"
    

	/**
	 * Setters store their argument as given, including null, so any getter returns null for a
	 * field that was never set.
	 */
	public String getInStats() {
		return inStats;
	}
	public void setInStats(String inStats) {
		this.inStats = inStats;
	}
	public String getSv() {
		return sv;
	}
	public void setSv(String sv) {
		this.sv = sv;
	}
	public String getW() {
		return w;
	}
	public void setW(String w) {
		this.w = w;
	}
	public String getGp() {
		return gp;
	}
	public void setGp(String gp) {
		this.gp = gp;
	}
	public String getG() {
		return g;
	}
	public void setG(String g) {
		this.g = g;
	}
	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
	}
	public String getPts() {
		return pts;
	}
	public void setPts(String pts) {
		this.pts = pts;
	}
	public String getPm() {
		return pm;
	}
	public void setPm(String pm) {
		this.pm = pm;
	}
	public String getPim() {
		return pim;
	}
	public void setPim(String pim) {
		this.pim = pim;
	}
	public String getPpg() {
		return ppg;
	}
	public void setPpg(String ppg) {
		this.ppg = ppg;
	}
	public String getShg() {
		return shg;
	}
	public void setShg(String shg) {
		this.shg = shg;
	}
	public String getGwg() {
		return gwg;
	}
	public void setGwg(String gwg) {
		this.gwg = gwg;
	}
	public String getEqg() {
		return eqg;
	}
	public void setEqg(String eqg) {
		this.eqg = eqg;
	}
	public String getOtg() {
		return otg;
	}
	public void setOtg(String otg) {
		this.otg = otg;
	}
	public String getSds() {
		return sds;
	}
	public void setSds(String sds) {
		this.sds = sds;
	}
	public String getSog() {
		return sog;
	}
	public void setSog(String sog) {
		this.sog = sog;
	}
	public String getSogPct() {
		return sogPct;
	}
	public void setSogPct(String sogPct) {
		this.sogPct = sogPct;
	}
	public String getFo() {
		return fo;
	}
	public void setFo(String fo) {
		this.fo = fo;
	}
	public String getFow() {
		return fow;
	}
	public void setFow(String fow) {
		this.fow = fow;
	}
	public String getFoPct() {
		return foPct;
	}
	public void setFoPct(String foPct) {
		this.foPct = foPct;
	}
	public String getToiAvg() {
		return toiAvg;
	}
	public void setToiAvg(String toiAvg) {
		this.toiAvg = toiAvg;
	}
	public String getSftAvg() {
		return sftAvg;
	}
	public void setSftAvg(String sftAvg) {
		this.sftAvg = sftAvg;
	}
	public String getSogAvg() {
		return sogAvg;
	}
	public void setSogAvg(String sogAvg) {
		this.sogAvg = sogAvg;
	}
	public String getSvPct() {
		return svPct;
	}
	public void setSvPct(String svPct) {
		this.svPct = svPct;
	}
	public String getGaa() {
		return gaa;
	}
	public void setGaa(String gaa) {
		this.gaa = gaa;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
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
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getJerseyNumber() {
		return jerseyNumber;
	}
	public void setJerseyNumber(String jerseyNumber) {
		this.jerseyNumber = jerseyNumber;
	}
	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getTeamID() {
		return teamID;
	}
	public void setTeamID(String teamID) {
		this.teamID = teamID;
	}
	public String getTournamentID() {
		return tournamentID;
	}
	public void setTournamentID(String tournamentID) {
		this.tournamentID = tournamentID;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getL() {
		return l;
	}
	public void setL(String l) {
		this.l = l;
	}
	public String getN() {
		return n;
	}
	public void setN(String n) {
		this.n = n;
	}
	public String getSop() {
		return sop;
	}
	public void setSop(String sop) {
		this.sop = sop;
	}
	public String getGa() {
		return ga;
	}
	public void setGa(String ga) {
		this.ga = ga;
	}
	public String getSo() {
		return so;
	}
	public void setSo(String so) {
		this.so = so;
	}
	public String getToi() {
		return toi;
	}
	public void setToi(String toi) {
		this.toi = toi;
	}
	public String getToiPct() {
		return toiPct;
	}
	public void setToiPct(String toiPct) {
		this.toiPct = toiPct;
	}
	
}
