/*
 * Keeps the current survey mode and a queue of command strings, and paces sending through
 * sendNextCommand, which counts its own calls. The mode-change methods queue the device-specific
 * commands from TpsCommandBase.getCurrent() and skip any that are null. Each call to
 * sendNextCommand sends at most one string: a queued command first, otherwise a periodic status
 * command, otherwise an angle or tilt poll chosen by the mode. Parsers call updateMode after a
 * measurement so that single-shot distance modes fall back to angle mode.
 */
package com.melvilor.device.tps.command;

import app.survey.model.SurveyMode;
import com.melvilor.device.io.IoCallback;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;

import java.util.ArrayList;

/**
 * 測量模式控制器
 */
public class TpsSurveyController {
    /** 實例  */
    private static TpsSurveyController m_instance = null;

    public TpsSurveyController() {
        mode = SurveyMode.MODE_SURVEY_AZIMUTH;
        m_listSendQueue = new ArrayList<>();
        m_lockObject = new Object();
        // The counter starts at 50 and is decremented before it is checked, so the first status
        // command goes out on the 51st idle call.
        sendCountdown = 50;
        waitCounter = 0;
    }

    /**
     * 取得實例
     *
     * @return the instance
     */
    public static TpsSurveyController getInstance() {
        // The instance is created lazily on first use.
        if (m_instance == null) {
            m_instance = new TpsSurveyController();
        }

        return m_instance;
    }

    /**
     * Continuous modes are left unchanged. Averaged distance goes through refreshDistance, and any
     * other distance mode re-enters angle mode. The mode ends as AZIMUTH or NULL depending on the
     * auto-azimuth setting.
     */
    public void updateMode() {
        //更新 TPS 測量模式
        if (!mode.isContinuous()) {
            if (mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE) {
                refreshDistance();
            } else if (isDistanceMode()) {
                mode = SurveyMode.MODE_SURVEY_DISTANCE;
                enterAzimuthMode();
            }
        }
    }

    /**
     * 測量模式
     *
     * @return the mode
     */
    public SurveyMode getMode() {
        return mode;
    }

    public boolean isDistanceMode() {
        return mode.isDistanceMode();
    }

    public void queueAverageCommand() {

        String szSendCommand = "";
        if (mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE) {
            szSendCommand = TpsCommandBase.getCurrent().getAverageDistanceCommand();
        } else if (mode == SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE_V2) {
            szSendCommand = TpsCommandBase.getCurrent().getDistanceCommand();
        }

        // A null command leaves the queue untouched. Otherwise it replaces every pending command.
        if (szSendCommand != null) {
            m_listSendQueue.clear();
            m_listSendQueue.add(szSendCommand);
        }
    }

    /**
     * 發送TPS測量命令
     */
    public void sendNextCommand() {
        // While the device is not connected, no counters advance and nothing is sent.
        if (TpsDeviceManager.getInstance().getConnectState() != IoCallback.ConnectResult.SUCCESS) {
            return;
        }

        // waitCounter stops at 120, so it cannot grow without bound while idle.
        if (waitCounter < 120) {
            ++waitCounter;
        }

        if (m_listSendQueue.size() > 0) {
            // 發送等待隊列中的命令
            if (waitCounter <= TpsCommandBase.getCurrent().getSendDelay()) {
                return;
            }
            waitCounter = 0;

            synchronized (m_lockObject) {
                // The head of the queue is removed only after it has been sent, so the queue is
                // first-in, first-out.
                String szSurveyCommand = m_listSendQueue.get(0);
                TpsDeviceManager.getInstance().sendString(szSurveyCommand);
                m_listSendQueue.remove(0);
            }
            return;
        }

        // 週期性發送狀態命令
        if (TpsCommandBase.getCurrent().getMaxRetries() > 0) {
            --sendCountdown;
            if (sendCountdown < 0) {
                TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getTitle());
                sendCountdown = TpsCommandBase.getCurrent().getMaxRetries() * 2;
                return;
            }
        }

        String szSurveyCommand = null;

        switch (mode) {
            case MODE_SURVEY_TILT:
                // 刷新傾斜角數據
                szSurveyCommand = TpsCommandBase.getCurrent().getTiltCommand();
                break;
            case MODE_SURVEY_AZIMUTH:
                // 刷新方位角/水準角數據
                if (SoftwareSettings.getInstance().getSurveyAzimuthInterval() > 0
                        && waitCounter >= SoftwareSettings.getInstance().getSurveyAzimuthInterval() / 500) {
                    szSurveyCommand = TpsCommandBase.getCurrent().getAngleCommand();
                    waitCounter = 0;
                    break;
                }
                // 刷新方位角/水準角數據
                if (waitCounter == 1) {
                    if (m_resetAngle = !m_resetAngle) {
                        szSurveyCommand = TpsCommandBase.getCurrent().getResetCommand();
                    }
                    if (szSurveyCommand == null) {
                        szSurveyCommand = TpsCommandBase.getCurrent().getTiltCommand();
                    }
                }
                break;
            default:
                break;
        }

        if (szSurveyCommand != null) {
            TpsDeviceManager.getInstance().sendString(szSurveyCommand);
        }
    }

    public void queueCommand(String szCommand) {
        if (m_listSendQueue.size() <= 0) {
            // An empty queue sets waitCounter to 2, so with a send delay of 0 the new command goes
            // on the next call. This happens even when szCommand is null.
            waitCounter = 2;
        }
        if (szCommand != null) {
            m_listSendQueue.add(szCommand);
        }
    }

    public void setMode(SurveyMode mode) {
        this.mode = mode;
    }

    /** 進入角度測量模式 */
    public void enterAzimuthMode() {
        // The start command is appended without clearing the queue, after any pending stop
        // commands.
        String szSurveyCommand = TpsCommandBase.getCurrent().getStartCommand();
        if (szSurveyCommand != null) {
            m_listSendQueue.add(szSurveyCommand);
        }
        // Angle mode is entered only when auto-azimuth is enabled; otherwise the mode becomes
        // NULL.
        mode = SoftwareSettings.getInstance().isAutoSurveyAzimuth() ? SurveyMode.MODE_SURVEY_AZIMUTH : SurveyMode.MODE_SURVEY_NULL;
    }

    /** 退出角度測量模式 */
    public void endAzimuthMode() {
        // The stop command queued matches the mode being left: stop-angle for azimuth mode,
        // stop-distance for any distance mode.
        if (mode == SurveyMode.MODE_SURVEY_AZIMUTH) {
            String szSurveyCommand = TpsCommandBase.getCurrent().getStopAngleCommand();
            if (szSurveyCommand != null) {
                m_listSendQueue.add(szSurveyCommand);
            }
        } else if (isDistanceMode()) {
            String szSurveyCommand = TpsCommandBase.getCurrent().getStopDistanceCommand();
            if (szSurveyCommand != null) {
                m_listSendQueue.add(szSurveyCommand);
            }
        }

        mode = SurveyMode.MODE_SURVEY_NULL;
    }

    /** 切換到傾斜角測量模式 */
    public void endTiltMode() {
        if (mode == SurveyMode.MODE_SURVEY_AZIMUTH) {
            String szSurveyCommand = TpsCommandBase.getCurrent().getStopAngleCommand();
            if (szSurveyCommand != null) {
                m_listSendQueue.add(szSurveyCommand);
            }
        } else if (isDistanceMode()) {
            String szSurveyCommand = TpsCommandBase.getCurrent().getStopDistanceCommand();
            if (szSurveyCommand != null) {
                m_listSendQueue.add(szSurveyCommand);
            }
        }

        // The stop command for the old mode is queued before the mode becomes TILT, which
        // sendNextCommand then polls with getTiltCommand.
        mode = SurveyMode.MODE_SURVEY_TILT;
    }

    /** 重新設置方位角測量模式 */
    public void resetToAzimuth() {
        // When offline, the menu action runs first. Unlike enterAzimuthMode alone, this method
        // then forces AZIMUTH regardless of the auto setting.
        if (TpsDeviceManager.getInstance().isOffline()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal());
        }

        enterAzimuthMode();
        mode = SurveyMode.MODE_SURVEY_AZIMUTH;
    }

    /** 設置預設測量模式 */
    public void enterDefaultMode() {
        enterMode(SoftwareSettings.getInstance().getSurveyMode());
    }

    /** 設置到測量模式 */
    public void enterMode(SurveyMode mode) {
        if (TpsDeviceManager.getInstance().isOffline()) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal());
        }

        // Parser state and pending commands are discarded first, so the queue holds, in order, the
        // mode-setup, mode and distance commands for the new mode.
        TpsCommand.getInstance().reset();
        m_listSendQueue.clear();

        String szSurveyCommand = TpsCommandBase.getCurrent().getModeSetupCommand(mode);
        if (szSurveyCommand != null) {
            m_listSendQueue.add(szSurveyCommand);
        }

        szSurveyCommand = TpsCommandBase.getCurrent().getModeCommand(mode);
        if (szSurveyCommand != null) {
            m_listSendQueue.add(szSurveyCommand);
        }

        this.mode = mode;

        szSurveyCommand = TpsCommandBase.getCurrent().getDistanceCommand();
        if (szSurveyCommand != null) {
            m_listSendQueue.add(szSurveyCommand);
        }
    }

    public void setModeFromInstrument() {
        // This applies the same rule as enterAzimuthMode but queues no command.
        mode = SoftwareSettings.getInstance().isAutoSurveyAzimuth() ? SurveyMode.MODE_SURVEY_AZIMUTH : SurveyMode.MODE_SURVEY_NULL;
    }

    public void refreshDistance() {
        String szSurveyCommand = TpsCommandBase.getCurrent().getStopDistanceCommand();
        if (szSurveyCommand != null) {
            // The queue is cleared only when the device has a command to send here, so a null
            // getStopDistanceCommand() leaves pending commands in place.
            m_listSendQueue.clear();
            m_listSendQueue.add(szSurveyCommand);
        }

        // A distance mode re-enters angle mode, which queues the start command after the stop
        // command.
        if (mode.isDistanceMode()) {
            mode = SurveyMode.MODE_SURVEY_DISTANCE;
            enterAzimuthMode();
        }
    }

    /** 測量模式 */
    private SurveyMode mode;

    /** 發送隊列 */
    private ArrayList<String> m_listSendQueue;
    /**
     * This object guards the read-send-remove of the queue head in sendNextCommand.
     */
    private Object m_lockObject;

    // 發送計數器
    private int sendCountdown;
    /**
     * Counts sendNextCommand calls since the last send or poll, capped at 120. queueCommand sets
     * it to 2.
     */
    private int waitCounter;

    /**
     * Flips on each waitCounter == 1 poll in azimuth mode to alternate between reset and tilt.
     */
    private boolean m_resetAngle = false;
}
