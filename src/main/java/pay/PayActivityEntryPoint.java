/*
 * A Hilt entry point in the activity component: PaySuccessActivity gets its injected fields filled
 * through injectPaySuccessActivity, and OriginatingElement ties the interface to that activity.
 */
package pay;

import com.solvotor.create.ui.common.PaySuccessActivity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PaySuccessActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PayActivityEntryPoint {
  void injectPaySuccessActivity(PaySuccessActivity paySuccessActivity);
}
