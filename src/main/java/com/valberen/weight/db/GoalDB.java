package com.valberen.weight.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Goal;

public class GoalDB {

	private static Goal goal = null;
	
    /**
     * The first row read is kept in the static field. Later calls reuse it without querying again,
     * until deleteAll clears it.
     */
    public static Goal getGoal(){
    	if(goal == null){
    		goal = new Select()
            .from(Goal.class)
            .executeSingle();
    	}
    	return goal;
    }
    
    public static boolean hasGoal(){
    	return getGoal() != null;
    }

    /**
     * True when the stored goal has not been sent to a sync service yet (sync 0).
     */
    public static boolean needSync(){
    	return new Select().from(Goal.class).where("sync=0").executeSingle() != null;
    }

    public static void deleteAll(){
    	new Delete().from(Goal.class).execute();
    	goal = null;
    }
}
