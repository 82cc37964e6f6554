/*
 * Runs on a background thread and publishes intermediate values, which onProgressUpdate writes to
 * coinsText. onPostExecute then writes the stored weight.
 */
package map;

import android.os.AsyncTask;

import net.raltelin.treasure.TreasurePrefs;

/**
 * Animates the coins text from a start value to the stored vehicle weight.
 */
class CounterTask extends AsyncTask
{

    @Override
    protected Object doInBackground(Object params[])
    {
        return count((Integer[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showFinal((Integer)result);
    }

    @Override
    protected void onProgressUpdate(Object values[])
    {
        updateText((Integer[])values);
    }

    CounterTask(ActivityMap activitymap)
    {
        super();
        activity = activitymap;
        // Read once here, so the steps aim at the weight stored when the task is created.
        target = (int)TreasurePrefs.getVehicleWeight(activitymap.context);
    }

    // Steps the shown value from the start value towards the target in 20 steps
    protected Integer count(Integer values[])
    {
        current = values[0].intValue();
        int i = 0;
        do
        {
            if(i >= 20)
                break;
            try
            {
                Thread.sleep(50L);
                // Each step is (target - start) / 20 in integer division. E.g. start 0 and target
                // 105 give 5 per step and end at 100, and showFinal then writes the exact stored
                // value. An interrupted sleep skips that step's increment but still counts the
                // step.
                current += (target - values[0].intValue()) / 20;
                publishProgress(new Integer[] {
                    Integer.valueOf(current)
                });
            }
            catch(InterruptedException interruptedexception) { }
            i++;
        } while(true);
        return null;
    }

    protected void updateText(Integer values[])
    {
        activity.coinsText.setText((new StringBuilder("")).append(values[0]).toString());
    }

    protected void showFinal(Integer result)
    {
        activity.coinsText.setText((new StringBuilder(String.valueOf((int)TreasurePrefs.getVehicleWeight(activity.context)))).toString());
    }

    int current;
    int target;
    final ActivityMap activity;
}
