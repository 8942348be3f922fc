/*
 * Gson model whose data key maps to a list of SignInDay entries, each holding a sign state and a
 * day number. Setters for the list and the day fields let a list also be built in code.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInListBean {

    /**
     * 签到数据
     */
    @SerializedName("data")
    private List<SignInDay> dataList;


    public void setDataList(List<SignInDay> dataList) {
        this.dataList = dataList;
    }


    public static class SignInDay implements MultiTypeItem{

        @SerializedName("sign_state")
        int signState;

        @SerializedName("current_day")
        int currentDay;

        public int getCurrentDay() {
            return currentDay;
        }

        public void setCurrentDay(int currentDay) {
            this.currentDay = currentDay;
        }

        public int getSignState() {
            return signState;
        }

        public void setSignState(int signState) {
            this.signState = signState;
        }

        /**
         * Every day reports the constant type 1, whatever its sign state.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }
}
