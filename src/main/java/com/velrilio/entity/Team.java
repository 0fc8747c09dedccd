package com.velrilio.entity;

/** A side of a football match (FootballMatch's home and away). */
public class Team {
}
