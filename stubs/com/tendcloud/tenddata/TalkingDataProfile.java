// Stand-in for the TalkingData analytics SDK: it sends nothing and logs each call; the real SDK replaces it in the game.
package com.tendcloud.tenddata;

public class TalkingDataProfile {
    private String name;
    private int age;
    private TalkingDataGender gender = TalkingDataGender.UNKNOWN;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(TalkingDataGender gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "profile(name=" + name + ", age=" + age + ", gender=" + gender + ")";
    }
}
