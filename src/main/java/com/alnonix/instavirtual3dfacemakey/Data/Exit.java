package com.alnonix.instavirtual3dfacemakey.Data;

import java.util.List;

/**
 * getAds returns null until setAds is called.
 */
public class Exit {
    private List<Ads> Ads;

    public List<Ads> getAds() {
        return Ads;
    }

    public void setAds(List<Ads> Ads) {
        this.Ads = Ads;
    }
}
