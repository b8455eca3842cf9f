/*
 * Wraps the step-history client in an event that EventBus subscribers receive.
 */
package pl.tajchert.fitsleep;

public class RefreshEvent {
    final StepHistoryClient stepHistoryClient;

    public RefreshEvent(StepHistoryClient stepHistoryClient){
        this.stepHistoryClient = stepHistoryClient;
    }
}
