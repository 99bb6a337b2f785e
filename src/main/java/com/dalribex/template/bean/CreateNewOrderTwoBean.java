/*
 * Holds the order submission reply: data gives the new orderId and a bluetoothCmd block with the
 * plate, door commands and Bluetooth MAC address, all as text.
 */
package com.dalribex.template.bean;

/**
 * 下单 (/order/submitNewOrder): {code, message, data: {orderId, bluetoothCmd}}.
 */
public class CreateNewOrderTwoBean {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String orderId;
        /**
         * Stays null when the reply has no bluetoothCmd, so check it before reading the door
         * commands.
         */
        private BluetoothCmdEntity bluetoothCmd;

        public String getOrderId() {
            return orderId;
        }

        public BluetoothCmdEntity getBluetoothCmd() {
            return bluetoothCmd;
        }
    }

    /**
     * Declared at the bean's top level rather than inside DataEntity, yet it is the type of
     * DataEntity.bluetoothCmd.
     */
    public static class BluetoothCmdEntity {
        private String plateNumber;
        private String openDoor;
        private String closeDoor;
        /**
         * Hardware address as text, read together with openDoor and closeDoor of the same car.
         */
        private String btMac;

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getOpenDoor() {
            return openDoor;
        }

        public String getCloseDoor() {
            return closeDoor;
        }

        public String getBtMac() {
            return btMac;
        }
    }
}
