// Stand-in for the Tianjin metro ride-code SDK (com.torderix.tjsdk aar), which no registry serves.
// Replaces its PayChannelEntity: a pay channel, whether the user signed it (and the sign id) and
// whether it is the default.
package com.torderix.tjsdk.entity;

public class PayChannelEntity {
    private String channelId;
    private String channelName;
    private boolean signed;
    private String signId;
    private boolean isDefault;

    public PayChannelEntity(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() { return channelId; }
    public boolean isSigned() { return signed; }
    public String getSignId() { return signId; }
    public boolean isDefault() { return isDefault; }
    public void setSigned(boolean signed, String signId) { this.signed = signed; this.signId = signId; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
}
