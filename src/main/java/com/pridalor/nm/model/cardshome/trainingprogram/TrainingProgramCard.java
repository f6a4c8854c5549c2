package com.pridalor.nm.model.cardshome.trainingprogram;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The training program card: each program's title and progress.
 */
public class TrainingProgramCard {
    @SerializedName("Programs")
    public List<Program> programs;
    
    public static class Program {
        @SerializedName("Title")
        public String title;
        @SerializedName("Progress")
        public int progress;
    }
}
