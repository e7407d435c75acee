/*
 * Toggles the panel's download button from the set of downloaded model language tags: hidden when
 * the Chinese tag is present, visible otherwise.
 */
package app.dictionary.ink;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Set;

public final class ChineseVisibilityListener implements OnSuccessListener<Set<String>> {
    public final InkRecognizer manager;
    public ChineseVisibilityListener(InkRecognizer manager) {this.manager = manager;}

    @Override
    public final void onSuccess(Set<String> remoteModels) {
        // With no listener attached there is no button, so the set is ignored.
        if (manager.listener != null) {
            if (remoteModels.contains("zh-Hani-CN")) manager.listener.downloadModelButton.setVisibility(View.GONE);
            else manager.listener.downloadModelButton.setVisibility(View.VISIBLE);
        }
    }
}
