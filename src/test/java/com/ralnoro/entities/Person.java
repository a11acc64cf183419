package com.ralnoro.entities;

/**
 * A caller's entity with the bean properties name and age.
 */
public class Person extends Entity {
    private String name;
    private int age;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
