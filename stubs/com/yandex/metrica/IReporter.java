// Stand-in for AppMetrica's com.yandex.metrica.IReporter, a reporter of events for one API key (the
// AppMetrica SDK is not served by any registry here). The tree only passes it around, so it has no
// members here.
package com.yandex.metrica;

public interface IReporter {
}
