// Stand-in for Firebase JobDispatcher's com.firebase.jobdispatcher.JobParameters, the description of
// a job handed to a JobService (the library is not served by any registry here).
package com.firebase.jobdispatcher;

public interface JobParameters {
}
