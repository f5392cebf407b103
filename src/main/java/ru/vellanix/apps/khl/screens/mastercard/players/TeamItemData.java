package ru.vellanix.apps.khl.screens.mastercard.players;

@lombok.Builder
final class TeamItemData extends BaseItemData {
    final long teamId;
    final String name;
    final String logoUrl;
    final String location;
    final boolean expanded;

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof TeamItemData))
            return false;
        TeamItemData other = (TeamItemData) o;
        if (!other.canEqual(this))
            return false;
        if (this.teamId != other.teamId)
            return false;
        if (this.expanded != other.expanded)
            return false;
        Object this$name = this.name;
        Object other$name = other.name;
        if (this$name == null ? other$name != null : !this$name.equals(other$name))
            return false;
        Object this$logoUrl = this.logoUrl;
        Object other$logoUrl = other.logoUrl;
        if (this$logoUrl == null ? other$logoUrl != null : !this$logoUrl.equals(other$logoUrl))
            return false;
        Object this$location = this.location;
        Object other$location = other.location;
        if (this$location == null ? other$location != null : !this$location.equals(other$location))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TeamItemData;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        final long $teamId = this.teamId;
        result = result * PRIME + (int) ($teamId >>> 32 ^ $teamId);
        result = result * PRIME + (this.expanded ? 79 : 97);
        Object $name = this.name;
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        Object $logoUrl = this.logoUrl;
        result = result * PRIME + ($logoUrl == null ? 43 : $logoUrl.hashCode());
        Object $location = this.location;
        result = result * PRIME + ($location == null ? 43 : $location.hashCode());
        return result;
    }

    @java.lang.SuppressWarnings("all")
    @lombok.Generated
    public static class TeamItemDataBuilder {
        private long teamId;
        private String name;
        private String logoUrl;
        private String location;
        private boolean expanded;

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        TeamItemDataBuilder() {
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamItemData.TeamItemDataBuilder teamId(final long teamId) {
            this.teamId = teamId;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamItemData.TeamItemDataBuilder name(final String name) {
            this.name = name;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamItemData.TeamItemDataBuilder logoUrl(final String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamItemData.TeamItemDataBuilder location(final String location) {
            this.location = location;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamItemData.TeamItemDataBuilder expanded(final boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public TeamItemData build() {
            return new TeamItemData(this.teamId, this.name, this.logoUrl, this.location, this.expanded);
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("all")
        @lombok.Generated
        public java.lang.String toString() {
            return "TeamItemData.Builder(teamId=" + this.teamId + ", name=" + this.name + ", logoUrl=" + this.logoUrl + ", location=" + this.location + ", expanded=" + this.expanded + ")";
        }
    }
}
