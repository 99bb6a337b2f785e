/*
 * Holds two counts, an error number, a request id and five numeric lists as plain mutable fields,
 * read and written only through paired getters and setters, and prints them all on one line
 * through toString. Nothing is checked or derived: the int fields start at 0 and the String and
 * list fields stay null until a setter runs.
 */
package com.dalribex.template.bean;

import java.util.List;

public class FaceRecognitionResult {

    private int face_num;
    private int landmark_num;
    private int errno;
    private String request_id;
    /**
     * face_rect is the only list of Integer values; the other four lists hold Double values.
     */
    private List<Integer> face_rect;
    private List<Double> face_prob;
    private List<Double> pose;
    private List<Double> landmark;
    private List<Double> iris;


    /**
     * Builds the text by plain concatenation: request_id is wrapped in single quotes, null fields
     * print as null, and each list prints through its own toString, for example [1, 2].
     */
    @Override
    public String toString() {
        return "FaceRecognitionResult{" +
                "face_num=" + face_num +
                ", landmark_num=" + landmark_num +
                ", errno=" + errno +
                ", request_id='" + request_id + '\'' +
                ", face_rect=" + face_rect +
                ", face_prob=" + face_prob +
                ", pose=" + pose +
                ", landmark=" + landmark +
                ", iris=" + iris +
                '}';
    }

    public int getFace_num() {
        return face_num;
    }

    public void setFace_num(int face_num) {
        this.face_num = face_num;
    }

    public int getLandmark_num() {
        return landmark_num;
    }

    public void setLandmark_num(int landmark_num) {
        this.landmark_num = landmark_num;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public List<Integer> getFace_rect() {
        return face_rect;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are seen through getFace_rect and toString.
     */
    public void setFace_rect(List<Integer> face_rect) {
        this.face_rect = face_rect;
    }

    public List<Double> getFace_prob() {
        return face_prob;
    }

    public void setFace_prob(List<Double> face_prob) {
        this.face_prob = face_prob;
    }

    public List<Double> getPose() {
        return pose;
    }

    public void setPose(List<Double> pose) {
        this.pose = pose;
    }

    public List<Double> getLandmark() {
        return landmark;
    }

    public void setLandmark(List<Double> landmark) {
        this.landmark = landmark;
    }

    public List<Double> getIris() {
        return iris;
    }

    public void setIris(List<Double> iris) {
        this.iris = iris;
    }
}
