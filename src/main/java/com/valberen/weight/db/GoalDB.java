package com.valberen.weight.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Goal;

public class GoalDB {

	private static Goal goal = null;
	
    /**
     * The first row read is kept in the static field. Later calls reuse it without querying again,
     * even after deleteAll.
     */
    public static Goal getGoal(){
    	if(goal == null){
    		goal = new Select()
            .from(Goal.class)
            .executeSingle();
    	}
    	return goal;
    }
    
    public static void deleteAll(){
    	new Delete().from(Goal.class).execute();
    }
}
