package ru.vellanix.apps.khl.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.Generated;

import static ru.vellanix.apps.khl.utils.AndroidUtils.arrayOf;

import com.google.gson.annotations.SerializedName;

public class CommonData implements Serializable {

    public static final String COUNTRY_RU = "RU";

    private static final int DEFAULT_SAFE_LIVE_SHIFT = 20;

    private Team[] teams;
    private Team[] teamsForFilter;
    @SerializedName("stages_v2")
    private Tournament[] tournaments;
    @SerializedName("current_customer")
    private Customer customer;
    @SerializedName("current_stage_id")
    private int currentTournamentId;
    @SerializedName("safe_live_shift")
    private Integer safeLiveShift;
    private String remoteIp;
    @SerializedName("favorite_team_slot_1_id")
    private Integer favoriteTeamSlot1Id;
    @SerializedName("favorite_team_slot_2_id")
    private Integer favoriteTeamSlot2Id;
    @SerializedName("favorite_team_slot_3_id")
    private Integer favoriteTeamSlot3Id;
    @SerializedName("push_notification_subscriptions")
    private NotificationSubscription[] pushNotificationSubscriptions;
    private int[] mastercardEnabledStageIds;
    private String androidAppVersion;
    private String wcServer;
    private List<VideoType> videoTypes;
    private GeoError geoError;
    private String country;
    private MqttBroker mqttBroker;
    private String aboutKhl;
    private List<PaymentService> alternativePaymentServices;

    @Generated
    public CommonData() {
    }

    public static CommonData fromJson(String commonData) {
        return new Gson().fromJson(commonData, CommonData.class);
    }

    public Tournament findTournamentById(int tournamentId) {
        for (Tournament tournament : getTournaments()) {
            if (tournamentId != tournament.getId()) {
                continue;
            }

            return tournament;
        }

        return null;
    }

    public Team findTeamById(int teamId) {
        if (teams == null) {
            teams = arrayOf(new Team[0]);
        }

        for (Team team : teams) {
            if (team.getId() == teamId) {
                return team;
            }
        }

        return null;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public Integer[] getFavoriteTeamsIds() {
        return new Integer[] {
                favoriteTeamSlot1Id,
                favoriteTeamSlot2Id,
                favoriteTeamSlot3Id
        };
    }

    public int getSafeLiveShift() {
        return safeLiveShift != null ? safeLiveShift : DEFAULT_SAFE_LIVE_SHIFT;
    }

    /**
     * Current time by the server's clock (taken from the responses' Date header).
     */
    public long getCurrentServerTimeMs() {
        return ru.vellanix.apps.khl.model.time.ServerTimeProvider.getInstance().getTimeMs();
    }

    public List<NotificationSubscription> getNotificationSubscriptions() {
        if (pushNotificationSubscriptions == null || pushNotificationSubscriptions.length == 0) {
            return Collections.emptyList();
        }

        return Collections.unmodifiableList(Arrays.asList(pushNotificationSubscriptions));
    }

    public NotificationSubscription findNotificationSubscriptionsForEvent(int eventId) {
        if (pushNotificationSubscriptions == null) {
            pushNotificationSubscriptions = arrayOf();
        }

        for (NotificationSubscription notificationSubscription : pushNotificationSubscriptions) {
            if (notificationSubscription.getTargetType() != NotificationSubscription.Type.EVENT
                    || notificationSubscription.getTargetId() != eventId) {
                continue;
            }

            return notificationSubscription;
        }

        return null;
    }

    public NotificationSubscription findNotificationSubscriptionsForFavoriteTeams() {
        if (pushNotificationSubscriptions == null) {
            pushNotificationSubscriptions = arrayOf();
        }

        for (NotificationSubscription notificationSubscription : pushNotificationSubscriptions) {
            if (notificationSubscription.getTargetType() != NotificationSubscription.Type.FAVORITE_TEAMS) {
                continue;
            }

            return notificationSubscription;
        }

        return null;
    }

    public void setNotificationSubscriptionsForEvent(int eventId, String[] actions) {
        NotificationSubscription eventNotificationSubscriptions =
                NotificationSubscription.Builder.event(eventId)
                        .setActions(actions)
                        .build();

        if (pushNotificationSubscriptions == null || pushNotificationSubscriptions.length <= 0) {
            addNotificationSubscription(eventNotificationSubscriptions);
            return;
        }

        for (int i = 0; i < pushNotificationSubscriptions.length; i++) {
            NotificationSubscription notificationSubscription = pushNotificationSubscriptions[i];

            if (notificationSubscription.getTargetType() != NotificationSubscription.Type.EVENT
                    || notificationSubscription.getTargetId() != eventId) {
                continue;
            }

            pushNotificationSubscriptions[i] = eventNotificationSubscriptions;
            return;
        }

        // add new element
        addNotificationSubscription(eventNotificationSubscriptions);
    }

    public void setNotificationSubscriptionsForFavoriteTeams(String[] actions) {
        NotificationSubscription notificationSubscription =
                NotificationSubscription.Builder.favoriteTeams()
                        .setActions(actions)
                        .build();

        if (pushNotificationSubscriptions == null || pushNotificationSubscriptions.length <= 0) {
            addNotificationSubscription(notificationSubscription);
            return;
        }

        for (int i = 0; i < pushNotificationSubscriptions.length; i++) {
            NotificationSubscription notificationSubscriptionItem = pushNotificationSubscriptions[i];
            if (notificationSubscriptionItem.getTargetType() != NotificationSubscription.Type.FAVORITE_TEAMS) {
                continue;
            }

            pushNotificationSubscriptions[i] = notificationSubscription;
            return;
        }

        // add new element
        addNotificationSubscription(notificationSubscription);
    }

    private void addNotificationSubscription(NotificationSubscription notificationSubscriptions) {
        if (pushNotificationSubscriptions == null || pushNotificationSubscriptions.length == 0) {
            pushNotificationSubscriptions = arrayOf(notificationSubscriptions);
        } else {
            final List<NotificationSubscription> subscriptions = new ArrayList<>(pushNotificationSubscriptions.length + 1);
            Collections.addAll(subscriptions, pushNotificationSubscriptions);
            subscriptions.add(notificationSubscriptions);

            pushNotificationSubscriptions = subscriptions.toArray(new NotificationSubscription[subscriptions.size()]);
        }
    }

    public Tournament[] getTournaments() {
        if (tournaments == null) {
            tournaments = arrayOf();
        }

        return tournaments;
    }

    public GeoError getGeoError() {
        return geoError != null ? geoError : GeoError.NO_ERROR;
    }

    public List<PaymentService> getAlternativePaymentServices() {
        return alternativePaymentServices == null ? Collections.emptyList() : alternativePaymentServices;
    }

    @Generated
    public Team[] getTeams() {
        return teams;
    }

    @Generated
    public Team[] getTeamsForFilter() {
        return teamsForFilter;
    }

    @Generated
    public Customer getCustomer() {
        return customer;
    }

    @Generated
    public int getCurrentTournamentId() {
        return currentTournamentId;
    }

    @Generated
    public String getRemoteIp() {
        return remoteIp;
    }

    @Generated
    public int[] getMastercardEnabledStageIds() {
        return mastercardEnabledStageIds;
    }

    @Generated
    public String getAndroidAppVersion() {
        return androidAppVersion;
    }

    @Generated
    public String getWcServer() {
        return wcServer;
    }

    @Generated
    public List<VideoType> getVideoTypes() {
        return videoTypes;
    }

    @Generated
    public String getCountry() {
        return country;
    }

    @Generated
    public MqttBroker getMqttBroker() {
        return mqttBroker;
    }

    @Generated
    public String getAboutKhl() {
        return aboutKhl;
    }

    @Generated
    public void setTeams(Team[] teams) {
        this.teams = teams;
    }

    @Generated
    public void setTeamsForFilter(Team[] teamsForFilter) {
        this.teamsForFilter = teamsForFilter;
    }

    @Generated
    public void setTournaments(Tournament[] tournaments) {
        this.tournaments = tournaments;
    }

    @Generated
    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    @Generated
    public void setCurrentTournamentId(int currentTournamentId) {
        this.currentTournamentId = currentTournamentId;
    }

    @Generated
    public void setSafeLiveShift(Integer safeLiveShift) {
        this.safeLiveShift = safeLiveShift;
    }

    @Generated
    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    @Generated
    public void setMastercardEnabledStageIds(int[] mastercardEnabledStageIds) {
        this.mastercardEnabledStageIds = mastercardEnabledStageIds;
    }

    @Generated
    public void setAndroidAppVersion(String androidAppVersion) {
        this.androidAppVersion = androidAppVersion;
    }

    @Generated
    public void setWcServer(String wcServer) {
        this.wcServer = wcServer;
    }

    @Generated
    public void setVideoTypes(List<VideoType> videoTypes) {
        this.videoTypes = videoTypes;
    }

    @Generated
    public void setCountry(String country) {
        this.country = country;
    }

    @Generated
    public void setMqttBroker(MqttBroker mqttBroker) {
        this.mqttBroker = mqttBroker;
    }

    @Generated
    public void setAboutKhl(String aboutKhl) {
        this.aboutKhl = aboutKhl;
    }

    @Generated
    public void setAlternativePaymentServices(List<PaymentService> alternativePaymentServices) {
        this.alternativePaymentServices = alternativePaymentServices;
    }

    @Generated
    protected boolean canEqual(Object o) {
        return o instanceof CommonData;
    }

    @Override
    @Generated
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CommonData)) {
            return false;
        }
        final CommonData other = (CommonData) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getCurrentTournamentId() != other.getCurrentTournamentId()) {
            return false;
        }
        if (getSafeLiveShift() != other.getSafeLiveShift()) {
            return false;
        }
        if (favoriteTeamSlot1Id == null ? other.favoriteTeamSlot1Id != null
                : !favoriteTeamSlot1Id.equals(other.favoriteTeamSlot1Id)) {
            return false;
        }
        if (favoriteTeamSlot2Id == null ? other.favoriteTeamSlot2Id != null
                : !favoriteTeamSlot2Id.equals(other.favoriteTeamSlot2Id)) {
            return false;
        }
        if (favoriteTeamSlot3Id == null ? other.favoriteTeamSlot3Id != null
                : !favoriteTeamSlot3Id.equals(other.favoriteTeamSlot3Id)) {
            return false;
        }
        if (!Arrays.deepEquals(getTeams(), other.getTeams())) {
            return false;
        }
        if (!Arrays.deepEquals(getTeamsForFilter(), other.getTeamsForFilter())) {
            return false;
        }
        if (!Arrays.deepEquals(getTournaments(), other.getTournaments())) {
            return false;
        }
        final Customer thisCustomer = getCustomer();
        final Customer otherCustomer = other.getCustomer();
        if (thisCustomer == null ? otherCustomer != null : !thisCustomer.equals(otherCustomer)) {
            return false;
        }
        final String thisRemoteIp = getRemoteIp();
        final String otherRemoteIp = other.getRemoteIp();
        if (thisRemoteIp == null ? otherRemoteIp != null : !thisRemoteIp.equals(otherRemoteIp)) {
            return false;
        }
        if (!Arrays.deepEquals(pushNotificationSubscriptions, other.pushNotificationSubscriptions)) {
            return false;
        }
        if (!Arrays.equals(getMastercardEnabledStageIds(), other.getMastercardEnabledStageIds())) {
            return false;
        }
        final String thisAndroidAppVersion = getAndroidAppVersion();
        final String otherAndroidAppVersion = other.getAndroidAppVersion();
        if (thisAndroidAppVersion == null ? otherAndroidAppVersion != null
                : !thisAndroidAppVersion.equals(otherAndroidAppVersion)) {
            return false;
        }
        final String thisWcServer = getWcServer();
        final String otherWcServer = other.getWcServer();
        if (thisWcServer == null ? otherWcServer != null : !thisWcServer.equals(otherWcServer)) {
            return false;
        }
        final List<VideoType> thisVideoTypes = getVideoTypes();
        final List<VideoType> otherVideoTypes = other.getVideoTypes();
        if (thisVideoTypes == null ? otherVideoTypes != null : !thisVideoTypes.equals(otherVideoTypes)) {
            return false;
        }
        final GeoError thisGeoError = getGeoError();
        final GeoError otherGeoError = other.getGeoError();
        if (thisGeoError == null ? otherGeoError != null : !thisGeoError.equals(otherGeoError)) {
            return false;
        }
        final String thisCountry = getCountry();
        final String otherCountry = other.getCountry();
        if (thisCountry == null ? otherCountry != null : !thisCountry.equals(otherCountry)) {
            return false;
        }
        final MqttBroker thisMqttBroker = getMqttBroker();
        final MqttBroker otherMqttBroker = other.getMqttBroker();
        if (thisMqttBroker == null ? otherMqttBroker != null : !thisMqttBroker.equals(otherMqttBroker)) {
            return false;
        }
        final String thisAboutKhl = getAboutKhl();
        final String otherAboutKhl = other.getAboutKhl();
        if (thisAboutKhl == null ? otherAboutKhl != null : !thisAboutKhl.equals(otherAboutKhl)) {
            return false;
        }
        final List<PaymentService> thisPaymentServices = getAlternativePaymentServices();
        final List<PaymentService> otherPaymentServices = other.getAlternativePaymentServices();
        if (thisPaymentServices == null ? otherPaymentServices != null
                : !thisPaymentServices.equals(otherPaymentServices)) {
            return false;
        }
        return true;
    }

    @Override
    @Generated
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getCurrentTournamentId();
        result = result * PRIME + getSafeLiveShift();
        result = result * PRIME + (favoriteTeamSlot1Id == null ? 43 : favoriteTeamSlot1Id.hashCode());
        result = result * PRIME + (favoriteTeamSlot2Id == null ? 43 : favoriteTeamSlot2Id.hashCode());
        result = result * PRIME + (favoriteTeamSlot3Id == null ? 43 : favoriteTeamSlot3Id.hashCode());
        result = result * PRIME + Arrays.deepHashCode(getTeams());
        result = result * PRIME + Arrays.deepHashCode(getTeamsForFilter());
        result = result * PRIME + Arrays.deepHashCode(getTournaments());
        final Customer thisCustomer = getCustomer();
        result = result * PRIME + (thisCustomer == null ? 43 : thisCustomer.hashCode());
        final String thisRemoteIp = getRemoteIp();
        result = result * PRIME + (thisRemoteIp == null ? 43 : thisRemoteIp.hashCode());
        result = result * PRIME + Arrays.deepHashCode(pushNotificationSubscriptions);
        result = result * PRIME + Arrays.hashCode(getMastercardEnabledStageIds());
        final String thisAndroidAppVersion = getAndroidAppVersion();
        result = result * PRIME + (thisAndroidAppVersion == null ? 43 : thisAndroidAppVersion.hashCode());
        final String thisWcServer = getWcServer();
        result = result * PRIME + (thisWcServer == null ? 43 : thisWcServer.hashCode());
        final List<VideoType> thisVideoTypes = getVideoTypes();
        result = result * PRIME + (thisVideoTypes == null ? 43 : thisVideoTypes.hashCode());
        final GeoError thisGeoError = getGeoError();
        result = result * PRIME + (thisGeoError == null ? 43 : thisGeoError.hashCode());
        final String thisCountry = getCountry();
        result = result * PRIME + (thisCountry == null ? 43 : thisCountry.hashCode());
        final MqttBroker thisMqttBroker = getMqttBroker();
        result = result * PRIME + (thisMqttBroker == null ? 43 : thisMqttBroker.hashCode());
        final String thisAboutKhl = getAboutKhl();
        result = result * PRIME + (thisAboutKhl == null ? 43 : thisAboutKhl.hashCode());
        final List<PaymentService> thisPaymentServices = getAlternativePaymentServices();
        result = result * PRIME + (thisPaymentServices == null ? 43 : thisPaymentServices.hashCode());
        return result;
    }

    @Override
    @Generated
    public String toString() {
        return "CommonData(teams=" + Arrays.deepToString(getTeams())
                + ", teamsForFilter=" + Arrays.deepToString(getTeamsForFilter())
                + ", tournaments=" + Arrays.deepToString(getTournaments())
                + ", customer=" + getCustomer()
                + ", currentTournamentId=" + getCurrentTournamentId()
                + ", safeLiveShift=" + getSafeLiveShift()
                + ", remoteIp=" + getRemoteIp()
                + ", favoriteTeamSlot1Id=" + favoriteTeamSlot1Id
                + ", favoriteTeamSlot2Id=" + favoriteTeamSlot2Id
                + ", favoriteTeamSlot3Id=" + favoriteTeamSlot3Id
                + ", pushNotificationSubscriptions=" + Arrays.deepToString(pushNotificationSubscriptions)
                + ", mastercardEnabledStageIds=" + Arrays.toString(getMastercardEnabledStageIds())
                + ", androidAppVersion=" + getAndroidAppVersion()
                + ", wcServer=" + getWcServer()
                + ", videoTypes=" + getVideoTypes()
                + ", geoError=" + getGeoError()
                + ", country=" + getCountry()
                + ", mqttBroker=" + getMqttBroker()
                + ", aboutKhl=" + getAboutKhl()
                + ", alternativePaymentServices=" + getAlternativePaymentServices() + ")";
    }
}
