/*
 * Parses comma-separated OTA command replies into typed beans. fillData copies the header fields
 * from a base CmdResult. When content parsing is on, it fills app, update or update2 according to
 * the protocol, and each branch builds a new object. If the integer type cannot be parsed,
 * formatError is called and type stays 0, while the remaining fields are still stored.
 */
package com.qx.wz.magic.receiver.bean;

import com.qx.wz.magic.receiver.Protocol;

public class Ota extends CmdResult {
    private App app;
    private Update update;
    private Update2 update2;

    /**
     * Result of QX_OTA_UPDATE2: an integer type and only the second field as info. toString joins
     * them again with a comma.
     */
    public static class Update2{
        private int type;
        private String info;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return type + "," + info;
        }
    }

    /**
     * ask is filled by QX_OTA_UPDATE_ASK and info by QX_OTA_UPDATE_INFO. Each parse creates a new
     * Update, so only one of the two is set.
     */
    public static class Update {
        private Ask ask ;
        private Info info;
        public static class Ask{
            private String unknown_cmd_action;
            private String unknown_cmd_name;

            public String getUnknown_cmd_action() {
                return unknown_cmd_action;
            }

            public void setUnknown_cmd_action(String unknown_cmd_action) {
                this.unknown_cmd_action = unknown_cmd_action;
            }

            public String getUnknown_cmd_name() {
                return unknown_cmd_name;
            }

            public void setUnknown_cmd_name(String unknown_cmd_name) {
                this.unknown_cmd_name = unknown_cmd_name;
            }
        }

        /**
         * Unlike Update2, info here keeps all text after the first field, commas included.
         */
        public static class Info{
            private int type;
            private String info;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }
        }

        public Ask getAsk() {
            return ask;
        }

        public void setAsk(Ask ask) {
            this.ask = ask;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }
    }

    /**
     * Holds the firmware text from a QX_OTA_APP_FIRMWARE reply.
     */
    public static class App{
        private Firmware firmware;

        public Firmware getFirmware() {
            return firmware;
        }

        public void setFirmware(Firmware firmware) {
            this.firmware = firmware;
        }

       public static class  Firmware{
            private String info;

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            @Override
            public String toString() {
                return info;
            }
        }

        /**
         * Prints the firmware through its toString, which is the info text.
         */
        @Override
        public String toString() {
            return "App{" +
                    "firmware=" + firmware.toString() +
                    '}';
        }
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public Update2 getUpdate2() {
        return update2;
    }

    public void setUpdate2(Update2 update2) {
        this.update2 = update2;
    }

    public void fillData(Protocol protocol, CmdResult base) {
        if(base == null) return;
        String content = base.getContent();
        this.setAck(base.getAck());
        this.setContent(content);
        this.setCmdId(base.getCmdId());
        this.setMessage(base.getMessage());
        //如果不解析内容则返回
        if (!isParseContent()) return;

        String[] contents;
        switch (protocol){
            case QX_OTA_APP_FIRMWARE:
                // Splitting an empty content still yields one empty field. This branch then stores
                // an empty info rather than reporting a length error.
                contents = content.split(",", -1);
                if (contents == null || contents.length <= 0) {
                    contentLengthError();
                    return;
                }
                App app = new App();
                app.firmware = new App.Firmware();
                try {
                    app.firmware.setInfo(contents[0]);
                }catch (Exception e){
                    formatError();
                }
                setApp(app);
                break;
            case QX_OTA_UPDATE_ASK:
                contents = content.split(",", -1);
                if (contents == null || contents.length <= 0) {
                    contentLengthError();
                    return;
                }
                Update update = new Update();
                update.ask = new Update.Ask();
                try {
                  // The first field is the action. The name is read only when a second field
                  // exists; otherwise it stays null.
                  update.ask.setUnknown_cmd_action(contents[0]);
                  if(contents.length>=2) {
                      update.ask.setUnknown_cmd_name(contents[1]);
                  }
                }catch (Exception e){
                    formatError();
                }

                setUpdate(update);
                break;
            case QX_OTA_UPDATE_INFO:
                contents = content.split(",", -1);
                if (contents == null || contents.length <= 0) {
                    contentLengthError();
                    return;
                }
                Update update2 = new Update();
                update2.info = new Update.Info();
                try {
                  // A non-integer type is caught and reported through formatError. type stays 0
                  // and info is still parsed below.
                  update2.info.setType(Integer.valueOf(contents[0]));
                }catch (Exception e){
                    formatError();
                }
                if(contents.length>=2) {
                    // info is everything after the first field and its separator
                    int start = contents[0].length() +",".length();
                    // For "2,abc,def", start is 1+1=2, so info is "abc,def". For "2,", start
                    // equals the length 2, so info stays null.
                    if(start < content.length()){
                        update2.info.setInfo(content.substring(start));
                    }
                }
                setUpdate(update2);
                break;
            case QX_OTA_UPDATE2:
                contents = content.split(",", -1);
                if (contents == null || contents.length <= 0) {
                    contentLengthError();
                    return;
                }
                Update2 update3 = new Update2();
                try {
                  // Same integer handling as the update info branch: on failure formatError is
                  // called and type stays 0.
                  update3.setType(Integer.valueOf(contents[0]));
                }catch (Exception e){
                    formatError();
                }
                if(contents.length>=2){
                    // Only the second field is kept, so "2,abc,def" gives info "abc", unlike
                    // QX_OTA_UPDATE_INFO.
                    update3.setInfo(contents[1]);
                }
                setUpdate2(update3);
                break;
        }
    }
}
