#!/usr/bin/env bash
# Stand-in for the MySQL server of a Bukkit host: installs MariaDB from Debian's packages when it is missing, starts it,
# and creates the database and user that the default MySQL.* settings name, and the tests' database moneytest (run as root).
set -e
if ! command -v mariadbd >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS money;
	CREATE DATABASE IF NOT EXISTS moneytest;
	CREATE USER IF NOT EXISTS 'money'@'localhost' IDENTIFIED BY 'money';
	GRANT ALL ON money.* TO 'money'@'localhost';
	GRANT ALL ON moneytest.* TO 'money'@'localhost';"
